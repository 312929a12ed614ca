package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.StartPages

/** Checks whether a start pages result contains data. */
object StartPagesPresentFilter : Predicate<Result<StartPages>> {
    /**
     * Passes results whose data is non-null, regardless of the result code.
     */
    override fun test(result: Result<StartPages>): Boolean = result.data != null
}
