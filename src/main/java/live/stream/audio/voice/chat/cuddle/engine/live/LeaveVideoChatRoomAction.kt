/*
 * Action that passes its stored Room unchanged to leaveVideoChat, not leaveRoom, on the given
 * engine.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.room.Room

class LeaveVideoChatRoomAction(private val roomInfo: Room) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.leaveVideoChat(roomInfo)
    }
}
