/*
 * An action event that carries an integer state, the Room it concerns and an optional cause.
 */
package fm.castbox.live.model.event.im.action

import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.im.base.IMEventType

class IMRoomEvent(val state: Int, val roomInfo: Room, val cause: Throwable? = null) :
        IMEvent(IMEventType.ACTION) {
    companion object
}
