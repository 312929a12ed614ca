package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.SocialUserList
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Checks whether a social user list result contains data. */
object SocialUserListPresentFilter : Predicate<Result<SocialUserList>> {
    /**
     * Keeps only results carrying a list; an empty list still passes, only null fails.
     */
    override fun test(result: Result<SocialUserList>): Boolean = result.data != null
}
