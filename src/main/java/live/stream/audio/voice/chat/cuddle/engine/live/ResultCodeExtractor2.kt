/*
 * Maps a Result<Void> to its integer code, for streams that need only the response status and no
 * payload.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object ResultCodeExtractor2 : Function<Result<Void>, Int> {
    override fun apply(t: Result<Void>): Int {
        return unwrapResultCode(t)
    }

    fun unwrapResultCode(it: Result<Void>) = it.code
}
