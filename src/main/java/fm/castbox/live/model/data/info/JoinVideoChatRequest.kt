package fm.castbox.live.model.data.info

import fm.castbox.live.model.data.room.Room

/**
 * Asks the engine to join the RTC channel of a 1:1 video chat.
 */
data class JoinVideoChatRequest(val room: Room)
