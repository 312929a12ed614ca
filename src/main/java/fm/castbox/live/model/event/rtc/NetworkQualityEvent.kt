package fm.castbox.live.model.event.rtc

import fm.castbox.live.model.event.rtc.base.RTCAction
import fm.castbox.live.model.event.rtc.base.RTCEvent
import fm.castbox.live.model.event.rtc.base.RTCQuality
/**
 * Uplink (tx) and downlink (rx) quality of the local network.
 */
class NetworkQualityEvent(val txQuality: RTCQuality, val rxQuality: RTCQuality) : RTCEvent(RTCAction.NETWORK_QUALITY)
