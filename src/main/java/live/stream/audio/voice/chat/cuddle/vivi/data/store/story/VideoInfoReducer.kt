/*
 * Keeps the current VideoInfo as Droidux reducer state. UpdateAction replaces that state outright.
 * The refresh effect dispatches an async action that first resets the state to an empty VideoInfo
 * and then sets the value fetched from LiveDataManager.
 */
package live.stream.audio.voice.chat.cuddle.vivi.data.store.story

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.thunk.AsyncAction
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

@info.izumin.android.droidux.annotation.Reducer
class VideoInfoReducer {

    interface Effects {
        fun refresh()
    }

    companion object {
        @JvmStatic
        fun buildEffects(store: BaseStore, liveDataManager: LiveDataManager): Effects {
            return object : Effects {

                override fun refresh() {
                    // dispatchAndSubscribe both dispatches the async action and subscribes to it,
                    // so calling refresh starts the fetch.
                    store.dispatchAndSubscribe(RefreshAsyncAction(liveDataManager))
                }
            }
        }
    }

    class UpdateAction(val data: VideoInfo) : Action

    /**
     * Replaces the previous state outright rather than merging into it.
     */
    fun onUpdateVideoInfo(action: UpdateAction): VideoInfo {
        return action.data
    }

    class RefreshAsyncAction(val liveDataManager: LiveDataManager) : AsyncAction {
        override fun call(dispatcher: Dispatcher?): Observable<Action> {
            // startWith emits the empty VideoInfo first, so stale data is cleared before the
            // fetched result arrives. The fetch is subscribed on the io scheduler.
            return liveDataManager.getVideoInfo()
                .subscribeOn(Schedulers.io())
                .map<Action> { result -> UpdateAction(result.data) }
                .startWith(UpdateAction(VideoInfo()))
        }
    }

}
