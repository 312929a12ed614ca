package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Checks whether a result contains a handle result payload. */
object HandleResultAvailableFilter : Predicate<Result<HandleResult>> {
    /**
     * Same check as HandleResultPresentFilter; either one guards HandleResultExtractor from null
     * data.
     */
    override fun test(result: Result<HandleResult>): Boolean = result.data != null
}
