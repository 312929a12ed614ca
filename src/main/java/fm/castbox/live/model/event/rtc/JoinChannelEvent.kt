package fm.castbox.live.model.event.rtc

import fm.castbox.live.model.event.rtc.base.RTCAction
import fm.castbox.live.model.event.rtc.base.RTCEvent

/**
 * The local user joined the RTC channel (live room).
 */
class JoinChannelEvent(val channel: String?, val uid: Int, val elapsed: Int) : RTCEvent(RTCAction.JOIN_CHANNEL)
