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
     * The previous state is discarded. Each UpdateAction replaces the whole StartPages value.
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
        /**
         * The dispatcher argument is not used. Every state change comes from the returned stream
         * of UpdateActions.
         */
        override fun call(dispatcher: Dispatcher?): Observable<Action> {
            // Starts with empty start pages, then emits the loaded ones
            return liveDataManager.getStartPages(forceApi)
                .b(io.reactivex.g.a.b())
                .map<Action> { result -> UpdateAction(result) }
                .c(UpdateAction(StartPages()))
        }
    }

    /**
     * Effects
     */
    interface Effects {
        /**
         * Callers that omit forceApi get false, which is passed unchanged to getStartPages.
         */
        fun refresh(forceApi: Boolean = false)
    }

    companion object {

        fun buildEffects(store: BaseStore, liveDataManager: LiveDataManager): Effects {
            return object : Effects {
                override fun refresh(forceApi: Boolean) {
                    // Each call dispatches a new RefreshAsyncAction carrying the same
                    // liveDataManager and this call's forceApi.
                    store.dispatchAndSubscribe(RefreshAsyncAction(liveDataManager, forceApi))
                }
            }
        }
    }
}
