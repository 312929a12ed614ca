/*
 * Holds a Room together with the Long time at which it was joined.
 */
package fm.castbox.live.model.data.room

class JoinedRoom(
        val room: fm.castbox.live.model.data.room.Room,
        val joinedTime: Long
)
