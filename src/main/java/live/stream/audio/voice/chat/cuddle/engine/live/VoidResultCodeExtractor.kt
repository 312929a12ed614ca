/*
 * Reduces a Result<Void> to its integer code so subscribers can branch on the response status
 * alone.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object VoidResultCodeExtractor : Function<Result<Void>, Int> {
    override fun apply(t: Result<Void>): Int {
        return unwrapVoidResultCode(t)
    }

    fun unwrapVoidResultCode(it: Result<Void>) = it.code
}
