/*
 * Pulls the SocialData payload out of a Result for an RxJava map step, returning null when the
 * payload is absent.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.account.SocialData
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Extracts social data from a result. */
object SocialDataExtractor : Function<Result<SocialData>, SocialData?> {
    override fun apply(result: Result<SocialData>): SocialData? = result.data
}
