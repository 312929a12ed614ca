/*
 * Accepts a SocialUserList Result exactly when its data is non-null, the same test
 * SocialUserListNonNullFilter applies, for use as an RxJava filter Predicate.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.SocialUserList
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object SocialUserListPresencePredicate : Predicate<Result<SocialUserList>> {
    override fun test(result: Result<SocialUserList>): Boolean = hasUserListData(result)

    private fun hasUserListData(result: Result<SocialUserList>): Boolean = result.data != null
}
