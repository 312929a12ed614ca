/*
 * Unwraps a VoiceTagResponse Result for an RxJava map step, handing back the payload as is, null
 * included, without reading the code.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.VoiceTagResponse
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Extracts a voice tag response from a result. */
object VoiceTagResponseExtractor : Function<Result<VoiceTagResponse>, VoiceTagResponse?> {
    override fun apply(result: Result<VoiceTagResponse>): VoiceTagResponse? = result.data
}
