/*
 * Tests a HandleResult Result for a non-null data field through a private helper, so an RxJava
 * filter keeps only responses that carry a payload.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultNonNullPredicate : Predicate<Result<HandleResult>> {
    override fun test(t: Result<HandleResult>): Boolean = hasPayload(t)

    private fun hasPayload(result: Result<HandleResult>): Boolean =
        result.data != null
}
