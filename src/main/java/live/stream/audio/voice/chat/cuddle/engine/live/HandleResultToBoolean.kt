/*
 * Converts a Result<HandleResult> to its result flag; a Result with null data throws at the !! and
 * reaches subscribers as a stream error.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultToBoolean : Function<Result<HandleResult>, Boolean> {
    override fun apply(t: Result<HandleResult>): Boolean {
        return unwrapResult(t)
    }

    fun unwrapResult(it: Result<HandleResult>) = it.data!!.result
}
