/*
 * Turns a HandleResult Result into the Boolean held in its payload's result flag, for use as an
 * RxJava mapping Function.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultStatusMapper2 : Function<Result<HandleResult>, Boolean> {
    override fun apply(t: Result<HandleResult>): Boolean = isSuccess(t)

    /**
     * The payload must be present here, because a null data field makes the non-null assertion
     * throw.
     */
    private fun isSuccess(result: Result<HandleResult>): Boolean =
        result.data!!.result
}
