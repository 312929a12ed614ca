/*
 * Reads the StartPages payload from a Result for an RxJava map step; a Result without a payload
 * gives null.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.StartPages

/** Extracts [StartPages] from a result. */
object StartPagesExtractor : Function<Result<StartPages>, StartPages?> {
    override fun apply(result: Result<StartPages>): StartPages? = result.data
}
