/*
 * Maps each Result<HandleResult> in a stream to the boolean result flag stored on its payload;
 * data is dereferenced without any null check.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultStatusMapper : Function<Result<HandleResult>, Boolean> {
    override fun apply(t: Result<HandleResult>): Boolean {
        return unwrapHandleStatus(t)
    }

    fun unwrapHandleStatus(it: Result<HandleResult>) = it.data.result
}
