package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.SocialUserList
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

/** Checks whether a social user list result contains data. */
object SocialUserListAvailableFilter : Predicate<Result<SocialUserList>> {
    /**
     * Same test as SocialUserListPresentFilter: passes on any non-null data, even an empty list.
     */
    override fun test(result: Result<SocialUserList>): Boolean = result.data != null
}
