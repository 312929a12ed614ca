/*
 * Returns a SocialUserList Result's data field as the mapped value, which matches
 * SocialUserListExtractor2 for every input, including a missing payload.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.SocialUserList
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object SocialUserListMapper2 : Function<Result<SocialUserList>, SocialUserList?> {
    override fun apply(t: Result<SocialUserList>): SocialUserList? = mapUserList(t)

    private fun mapUserList(result: Result<SocialUserList>): SocialUserList? = result.data
}
