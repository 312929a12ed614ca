/*
 * Reduces a Result<HandleResult> to the boolean result flag of its payload, reading data directly,
 * so the Result is expected to carry data.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultStatusByResultMapper : Function<Result<HandleResult>, Boolean> {
    override fun apply(t: Result<HandleResult>): Boolean {
        return unwrapResultStatus(t)
    }

    fun unwrapResultStatus(result: Result<HandleResult>) = result.data.result
}
