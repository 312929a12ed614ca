/*
 * Exception that records the room whose join failed, wrapping the cause.
 */
package fm.castbox.live.model.mc

import fm.castbox.live.model.data.room.Room

class JoinException(val room: Room, cause: Throwable) : Exception(cause)
