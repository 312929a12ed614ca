/*
 * Keeps the start pages in a store and refreshes them from LiveDataManager. A refresh call goes
 * through the effects object, which dispatches an async action on the store. That action loads the
 * pages on the io scheduler and turns the result into an UpdateAction, which the reducer then
 * stores as the whole new state.
 */
package live.stream.audio.voice.chat.cuddle.data.store.start_page

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.annotation.Reducer
import info.izumin.android.droidux.thunk.AsyncAction

import io.reactivex.Observable

import live.stream.audio.voice.chat.cuddle.data.model.StartPages
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

@Reducer
class StartPageReducer {

    /**
     * The previous state is ignored, so each update replaces the start pages outright.
     */
    fun onUpdateStartPages(state: StartPages, action: UpdateAction): StartPages {
        return action.data
    }

    /**
     * Actions
     */
    class UpdateAction(val data: StartPages) : Action

    class RefreshAsyncAction(
        val liveDataManager: LiveDataManager,
        val forceApi: Boolean
    ) : AsyncAction {
        override fun call(dispatcher: Dispatcher?): Observable<Action> {
            // Emits the loaded start pages; a failed load falls back to empty start pages
            return liveDataManager.getStartPages(forceApi)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map<Action> { result -> UpdateAction(result) }
                .onErrorReturnItem(UpdateAction(StartPages()))
        }
    }

    /**
     * Effects
     */
    interface Effects {
        /**
         * With the default, forceApi is false, and that value is passed unchanged to
         * getStartPages.
         */
        fun refresh(forceApi: Boolean = false)
    }

    companion object {

        fun buildEffects(store: BaseStore, liveDataManager: LiveDataManager): Effects {
            return object : Effects {
                override fun refresh(forceApi: Boolean) {
                    // Each call creates a new RefreshAsyncAction with the given forceApi value.
                    store.dispatchAndSubscribe(RefreshAsyncAction(liveDataManager, forceApi))
                }
            }
        }
    }
}
