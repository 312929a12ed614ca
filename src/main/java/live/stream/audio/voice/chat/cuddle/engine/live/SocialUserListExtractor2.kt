/*
 * Unwraps the SocialUserList payload from a Result for RxJava mapping, passing a null data field
 * through as null instead of failing.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.SocialUserList
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object SocialUserListExtractor2 : Function<Result<SocialUserList>, SocialUserList?> {
    override fun apply(t: Result<SocialUserList>): SocialUserList? = unwrapUserList(t)

    private fun unwrapUserList(result: Result<SocialUserList>): SocialUserList? =
        result.data
}
