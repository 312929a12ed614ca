/*
 * Action that passes its stored Room unchanged to leaveRoom on the given engine.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.room.Room

class LeaveRoomAction(private val roomInfo: Room) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.leaveRoom(roomInfo)
    }
}
