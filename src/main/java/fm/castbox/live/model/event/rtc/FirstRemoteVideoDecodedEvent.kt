package fm.castbox.live.model.event.rtc

import fm.castbox.live.model.event.rtc.base.RTCAction
import fm.castbox.live.model.event.rtc.base.RTCEvent

/**
 * The first video frame of remote user uid was decoded.
 */
class FirstRemoteVideoDecodedEvent(val uid: Int, val width: Int, val height: Int, val elapsed: Int) : RTCEvent(RTCAction.FIRST_REMOTE_VIDEO_DECODED)
