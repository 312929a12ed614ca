/*
 * Predicate for RxJava filter steps that passes a Result<HandleResult> only when its data is
 * non-null, so later steps can read the payload directly.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultNonNullByResultFilter : Predicate<Result<HandleResult>> {
    override fun test(t: Result<HandleResult>): Boolean {
        return hasResultData(t)
    }

    fun hasResultData(result: Result<HandleResult>) = result.data != null
}
