/*
 * Extracts the data field of a Result<Void> for a mapping step, typing it as a nullable Void.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object VoidDataExtractor : Function<Result<Void>, Void?> {
    override fun apply(t: Result<Void>): Void? {
        return unwrapVoidData(t)
    }

    fun unwrapVoidData(it: Result<Void>) = it.data
}
