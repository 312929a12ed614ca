package live.stream.audio.voice.chat.cuddle.data.store.sensitive_word

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.a.a_2
import info.izumin.android.droidux.thunk.AsyncAction
import io.reactivex.Observable
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

@a_2
class SensitiveWordsReducer {

    /**
     * The fetched words replace the whole state; nothing from the previous state is kept.
     */
    fun onUpdateSensitiveWords(action: UpdateAction): SensitiveWords {
        return action.data
    }

    class UpdateAction(val data: SensitiveWords) : Action

    class RefreshAsyncAction(
        private val liveDataManager: LiveDataManager
    ) : AsyncAction {

        /**
         * The chain's last operator is given an UpdateAction holding an empty SensitiveWords as
         * its argument.
         */
        override fun call(dispatcher: Dispatcher?): Observable<Action> {
            return liveDataManager.getSensitiveWords()
                    .b(io.reactivex.g.a_2.b())
                    .d<Action> {
                        UpdateAction(it.data)
                    }
                    .c(UpdateAction(SensitiveWords()))
        }
    }

    interface Effects {
        fun refresh()
    }

    companion object {

        fun buildEffects(store: BaseStore, liveDataManager: LiveDataManager) = object : Effects {

            override fun refresh() {
                // Unlike the social refresh, this runs for every account state, with no login
                // check.
                store.dispatchAndSubscribe(RefreshAsyncAction(liveDataManager))
            }

        }

    }


}
