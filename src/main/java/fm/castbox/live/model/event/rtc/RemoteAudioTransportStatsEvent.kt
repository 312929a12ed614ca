package fm.castbox.live.model.event.rtc

import fm.castbox.live.model.event.rtc.base.RTCAction
import fm.castbox.live.model.event.rtc.base.RTCEvent

/**
 * Transport statistics of a remote user's audio: delay (ms), loss rate (%) and received kbps.
 */
class RemoteAudioTransportStatsEvent(val uid: Int, val delay: Int, val lost: Int, val rxKBitRate: Int) : RTCEvent(RTCAction.REMOTE_AUDIO_TRANSPORT_STATS)
