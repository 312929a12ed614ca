package live.stream.audio.voice.chat.cuddle.engine.live

import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Extracts the code from a result. */
object ResultCodeExtractor : Function<Result<Void>, Int> {
    /**
     * Void has no instances, so the code is the only meaningful field.
     */
    override fun apply(result: Result<Void>): Int = result.code
}
