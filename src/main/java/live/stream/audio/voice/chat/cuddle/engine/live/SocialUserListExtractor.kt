/*
 * Unwraps a SocialUserList Result for an RxJava map step; the code is not read and a missing
 * payload yields null.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.SocialUserList
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Extracts [SocialUserList] from a result. */
object SocialUserListExtractor : Function<Result<SocialUserList>, SocialUserList?> {
    override fun apply(result: Result<SocialUserList>): SocialUserList? = result.data
}
