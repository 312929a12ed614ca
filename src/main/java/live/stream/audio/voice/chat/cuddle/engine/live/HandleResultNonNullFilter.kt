/*
 * Tests whether a Result<HandleResult> holds a non-null payload, for use in RxJava filtering
 * before steps that dereference data without checking it first.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultNonNullFilter : Predicate<Result<HandleResult>> {
    override fun test(t: Result<HandleResult>): Boolean {
        return hasHandleResult(t)
    }

    fun hasHandleResult(it: Result<HandleResult>) = it.data != null
}
