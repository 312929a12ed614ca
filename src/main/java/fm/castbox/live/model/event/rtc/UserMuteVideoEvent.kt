package fm.castbox.live.model.event.rtc

import fm.castbox.live.model.event.rtc.base.RTCAction
import fm.castbox.live.model.event.rtc.base.RTCEvent

/**
 * Remote user uid turned its video off (muted) or on.
 */
class UserMuteVideoEvent(val uid: Int, val muted: Boolean) : RTCEvent(RTCAction.USER_MUTE_VIDEO)
