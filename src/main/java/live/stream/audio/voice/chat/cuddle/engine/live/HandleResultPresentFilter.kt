package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Checks whether a result contains a handle result payload. */
object HandleResultPresentFilter : Predicate<Result<HandleResult>> {
    /**
     * Only non-null data passes, which is what HandleResultExtractor needs before it reads the
     * flag.
     */
    override fun test(result: Result<HandleResult>): Boolean = result.data != null
}
