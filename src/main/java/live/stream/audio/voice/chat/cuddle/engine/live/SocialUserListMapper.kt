/*
 * Returns a Result's SocialUserList payload as an RxJava mapping function, giving null when the
 * payload is missing and ignoring the code.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.SocialUserList
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Maps a result to its [SocialUserList] payload. */
object SocialUserListMapper : Function<Result<SocialUserList>, SocialUserList?> {
    override fun apply(result: Result<SocialUserList>): SocialUserList? = result.data
}
