/*
 * RxJava Predicate that keeps a SocialUserList Result only when its data field is non-null, so
 * later steps see only responses that carry a list.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.SocialUserList
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object SocialUserListNonNullFilter : Predicate<Result<SocialUserList>> {
    override fun test(result: Result<SocialUserList>): Boolean = hasUsers(result)

    private fun hasUsers(result: Result<SocialUserList>): Boolean =
        result.data != null
}
