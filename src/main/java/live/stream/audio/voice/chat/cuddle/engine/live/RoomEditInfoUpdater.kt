package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.room.RoomEditResponse
import io.reactivex.functions.Consumer
import live.stream.audio.voice.chat.cuddle.data.model.Result

/**
 * Side-effect consumer for a room-edit response: the returned room info is stored through
 * LiveState.setUserRoom, while the emitted Result itself is left unchanged.
 */
internal object RoomEditInfoUpdater : Consumer<Result<RoomEditResponse>> {
    override fun accept(t: Result<RoomEditResponse>) {
        updateRoomInfo(t)
    }

    fun updateRoomInfo(it: Result<RoomEditResponse>) {
        // Both checks are needed: a missing payload or a missing roomInfo leaves the stored user
        // room as it was.
        if (it.data != null && it.data.roomInfo != null) {
            LiveState.setUserRoom(it.data.roomInfo)
        }
    }
}
