/*
 * Unwraps the LiveRoomList carried by a Result for an RxJava mapping step, returning null instead
 * of a list when no data is present.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.LiveRoomList
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object LiveRoomListExtractor : Function<Result<LiveRoomList>, LiveRoomList?> {
    override fun apply(t: Result<LiveRoomList>): LiveRoomList? {
        return unwrapRoomList(t)
    }

    fun unwrapRoomList(it: Result<LiveRoomList>) = it.data
}
