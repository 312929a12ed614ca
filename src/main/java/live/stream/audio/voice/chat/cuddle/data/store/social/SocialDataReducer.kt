/*
 * Tracks the current account's following and follower counts. A refresh replaces both counts with
 * SocialData fetched on the io scheduler. A failed fetch resets both counts to a
 * default-constructed SocialData. An UpdateFollowAction changes only the following count, locally
 * by a signed diff, with no server call.
 */
package live.stream.audio.voice.chat.cuddle.data.store.social

import fm.castbox.live.model.data.account.SocialData
import info.izumin.android.droidux.Action
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.annotation.Reducer
import info.izumin.android.droidux.thunk.AsyncAction
import io.reactivex.Observable
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

@Reducer
class SocialDataReducer {

    fun onRefreshSocial(action: ChangeAction): SocialData {
        return action.social
    }

    /**
     * The result is clamped at zero, e.g. followingCount 1 with diff -3 gives -2, which is stored
     * as 0; followersCount is copied unchanged.
     */
    fun onUpdateFollow(state: SocialData, action: UpdateFollowAction): SocialData {
        val count = state.followingCount.plus(action.diff)
        return SocialData(
                if (count >= 0) count else 0,
                state.followersCount
        )
    }

    class ChangeAction(val social: SocialData) : Action

    class UpdateFollowAction(val diff: Int) : Action

    class RefreshAsyncAction(
        private val liveDataManager: LiveDataManager,
        private val forceApi: Boolean
    ) : AsyncAction {

        override fun call(dispatcher: Dispatcher?): Observable<Action> {
            // forceApi is passed straight to LiveDataManager, which decides how it affects the
            // fetch.
            return liveDataManager.getSelfSocialData(forceApi)
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map<Action> {
                        ChangeAction(it)
                    }
                    .onErrorReturnItem(ChangeAction(SocialData()))
        }
    }

    interface Effects {
        fun refresh(forceApi: Boolean) //异步刷新(必须登录,游客无影响)
    }

    companion object {

        fun buildEffects(rootStore: AccountStore, liveDataManager: LiveDataManager) = object : Effects {

            override fun refresh(forceApi: Boolean) {
                // A null account also skips the dispatch, because the safe call yields null and
                // null is not equal to true.
                if (rootStore.account?.isRealLogined() == true) {
                    rootStore.dispatchAndSubscribe(RefreshAsyncAction(liveDataManager, forceApi))
                }
            }

        }

    }


}
