package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.utils.HandleResult
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Extracts the result flag from a handle result payload; the payload must be present. */
object HandleResultExtractor : Function<Result<HandleResult>, Boolean> {
    /**
     * Throws NullPointerException when data is null; run a presence filter such as
     * HandleResultPresentFilter first.
     */
    override fun apply(result: Result<HandleResult>): Boolean = result.data!!.result
}
