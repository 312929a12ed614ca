/*
 * Loads voice tags into a droidux store: buildEffects gives callers a refresh() that dispatches
 * RefreshAsyncAction, which fetches tags from LiveDataManager on the IO scheduler and maps the
 * result to ObtainAction. The reducer then swaps in that response as the whole state.
 */
package live.stream.audio.voice.chat.cuddle.data.store.voice_tag

import fm.castbox.live.model.data.info.VoiceTagResponse
import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.thunk.AsyncAction
import io.reactivex.Observable
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

@info.izumin.android.droidux.annotation.Reducer
class VoiceTagReducer {

    /**
     * With no state parameter, each ObtainAction fully overwrites the previous tags, including
     * with the empty fallback after an error.
     */
    fun onRefreshVoiceTag(action: ObtainAction): VoiceTagResponse {
        return action.data
    }

    class ObtainAction(val data: VoiceTagResponse) : Action

    class RefreshAsyncAction(val liveDataManager: LiveDataManager) : AsyncAction {
        /**
         * The dispatcher argument goes unused; the request starts only once the returned
         * Observable is subscribed.
         */
        override fun call(dispatcher: Dispatcher?): Observable<Action> {
            return liveDataManager
                    .getVoiceTags()
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map<Action> { ObtainAction(it) }
                    // Falls back to an empty tag list when loading fails
                    .onErrorReturn { ObtainAction(VoiceTagResponse(arrayListOf())) }
        }
    }

    interface Effects {
        fun refresh()
    }

    companion object {
        fun buildEffects(store: BaseStore, liveDataManager: LiveDataManager): Effects {
            return object : Effects {
                override fun refresh() {
                    store.dispatchAndSubscribe(RefreshAsyncAction(liveDataManager))
                }
            }
        }
    }
}
