/*
 * Lets a Result<HandleResult> through a filter only if its data payload is present; any Result
 * whose data is null is dropped from the stream.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultNonNullByResultPredicate : Predicate<Result<HandleResult>> {
    override fun test(t: Result<HandleResult>): Boolean {
        return hasResultPayload(t)
    }

    fun hasResultPayload(result: Result<HandleResult>) = result.data != null
}
