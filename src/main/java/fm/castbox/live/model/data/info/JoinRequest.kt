package fm.castbox.live.model.data.info

import fm.castbox.live.model.data.room.Room

/**
 * Asks the engine to join a live room (IM and RTC); isAdmin is copied onto the current user first.
 */
data class JoinRequest(val room: Room, val isAdmin: Boolean = false)
