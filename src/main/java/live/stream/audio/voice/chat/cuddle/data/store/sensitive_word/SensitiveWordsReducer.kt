/*
 * Keeps the sensitive-word list as a droidux reducer state. Calling refresh on the Effects object
 * dispatches RefreshAsyncAction. That action loads the words from LiveDataManager on the io
 * scheduler and emits an UpdateAction. The UpdateAction's ItemState then replaces the whole state.
 * Load errors never reach the stream and become an empty ItemState instead.
 */
package live.stream.audio.voice.chat.cuddle.data.store.sensitive_word

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.annotation.Reducer
import info.izumin.android.droidux.thunk.AsyncAction
import io.reactivex.Observable
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

@Reducer
class SensitiveWordsReducer {

    /**
     * The previous state is not taken as a parameter, so each update replaces the list outright
     * rather than merging with it.
     */
    fun onUpdateSensitiveWords(action: UpdateAction): ItemState {
        return action.data
    }

    class UpdateAction(val data: ItemState) : Action

    class RefreshAsyncAction(
        private val liveDataManager: LiveDataManager
    ) : AsyncAction {

        /**
         * A failed load falls back to an UpdateAction holding an empty ItemState.
         */
        override fun call(dispatcher: Dispatcher?): Observable<Action> {
            return liveDataManager.getSensitiveWords()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map<Action> {
                        // Only the response's data field becomes state; the rest of the response
                        // is dropped.
                        UpdateAction(it.data)
                    }
                    .onErrorReturnItem(UpdateAction(ItemState()))
        }
    }

    interface Effects {
        fun refresh()
    }

    companion object {

        /**
         * The returned Effects is bound to the given store, so its refreshes only update that
         * store.
         */
        fun buildEffects(store: BaseStore, liveDataManager: LiveDataManager) = object : Effects {

            override fun refresh() {
                store.dispatchAndSubscribe(RefreshAsyncAction(liveDataManager))
            }

        }

    }


}
