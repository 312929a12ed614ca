/*
 * RxJava Predicate that accepts a HandleResult Result only when its data field is non-null, so a
 * filter drops responses without a payload.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object HandleResultNonNullFilter2 : Predicate<Result<HandleResult>> {
    override fun test(result: Result<HandleResult>): Boolean =
        result.data != null
}
