/*
 * Used as an RxJava side-effect step that writes each room Result's payload into LiveState.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.room.Room
import io.reactivex.functions.Consumer
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Stores the room from a result in [LiveState]. */
object RoomResultConsumer : Consumer<Result<Room>> {
    override fun accept(result: Result<Room>) {
        // Passes the payload even when it is null, with no check of the result code.
        LiveState.setUserRoom(result.data)
    }
}
