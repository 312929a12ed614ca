/*
 * Keeps a UserExperience state in a droidux reducer, where update swaps in whatever an
 * UpdaterAction carries. Refreshing goes through the effects object from buildEffects. Its
 * refresh() dispatches a RefreshAction on the AccountStore. That async action fetches from
 * LiveDataManager and emits an UpdaterAction, which then reaches update.
 */
package live.stream.audio.voice.chat.cuddle.data.store.account

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.thunk.AsyncAction
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.privilege.PrivilegeDataReducer
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

@info.izumin.android.droidux.annotation.Reducer
class UserExperienceReducer {
    /**
     * The previous state is ignored, and the action's value becomes the whole new state.
     */
    fun update(state: UserExperience, action: UserExperienceReducer.UpdaterAction) = action.userExperience


    class UpdaterAction(userExperience: UserExperience) : Action {
        val userExperience = userExperience
    }

    // Loads the current account's experience on a background scheduler and wraps it in an UpdaterAction.
    class RefreshAction(private val mRootStore: AccountStore, private val liveDataManager: LiveDataManager) : AsyncAction {
        override fun call(dispatcher: Dispatcher): Observable<Action> {
            // Fetches by the current account's uid, runs the fetch on the io scheduler, and maps
            // each emitted value to an UpdaterAction for the dispatcher.
            return liveDataManager.getUserExperience(mRootStore.account.uid).subscribeOn(Schedulers.io()).map { data ->
               UpdaterAction(data)
            }

        }
    }

    companion object {
        fun buildEffects(rootStore: AccountStore, liveDataManager: LiveDataManager): PrivilegeDataReducer.Effects {
            return object : PrivilegeDataReducer.Effects {
                override fun refresh() {
                    // Refresh does nothing when there is no account or when isRealLogined is false
                    // or null, so only a really logged-in account triggers a fetch.
                    if (rootStore.account?.isRealLogined == true) {
                        rootStore.dispatchAndSubscribe(RefreshAction(rootStore, liveDataManager))
                    }
                }
            }
        }
    }
}
