/*
 * Used as an RxJava filter that drops Results whose SocialData payload is null; the response code
 * plays no part.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.account.SocialData
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Checks whether a result contains social data. */
object SocialDataPresentFilter : Predicate<Result<SocialData>> {
    override fun test(result: Result<SocialData>): Boolean = result.data != null
}
