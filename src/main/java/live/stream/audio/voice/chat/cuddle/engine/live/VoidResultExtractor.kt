/*
 * Maps a Result<Void> to its nullable Void data, discarding the code and the other fields of the
 * wrapper.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object VoidResultExtractor : Function<Result<Void>, Void?> {
    override fun apply(t: Result<Void>): Void? {
        return unwrapVoidResult(t)
    }

    fun unwrapVoidResult(it: Result<Void>) = it.data
}
