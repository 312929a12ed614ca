package fm.castbox.live.model.event.rtc

import fm.castbox.live.model.event.rtc.base.RTCAction
import fm.castbox.live.model.event.rtc.base.RTCEvent

/**
 * Remote user uid stopped broadcasting: reason 0 it left, 1 it dropped, 2 it became audience.
 */
class UserOfflineEvent(val uid: Int, val reason: Int) : RTCEvent(RTCAction.USER_OFFLINE) {
    /**
     * The SDK reports these reasons only for users that were broadcasting, so the user leaves the
     * broadcaster set.
     */
    val isBroadcaster: Boolean
        get() = reason == 0 || reason == 1 || reason == 2
}
