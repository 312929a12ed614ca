package fm.castbox.live.model.mc

import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.data.token.RtcToken

/**
 * A room together with the RTC token fetched for it: what the engine joins with.
 */
class JoinInfo(val rtcToken: RtcToken, val room: Room) {

    /** The room's owner joins as a broadcaster, everyone else as audience. */
    val isPublisher: Boolean
        get() = LiveState.getUserInfo()?.uid == room.userInfo.uid
}
