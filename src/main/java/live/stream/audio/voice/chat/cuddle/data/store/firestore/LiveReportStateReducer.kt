/*
 * Follows the same cache-then-network pattern for the live report. FetchReportAction emits a
 * LoadCacheAction, then an UpdateReportAction with the fetched report, or an error action on any
 * failure. loadCache restores a saved report only into an empty, uncached state. update keeps
 * existing data on errors and saves successful results under their own key. updateReportInfo
 * starts a fetch through the account store.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import fm.castbox.live.model.data.report.LiveReport
import info.izumin.android.droidux.Action
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.annotation.Reducer
import info.izumin.android.droidux.thunk.AsyncAction
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

@Reducer
class LiveReportStateReducer(private val mCache: CacheManager) {

    fun loadCache(state: LiveReportState): LiveReportState {
        if (state.isCached || state.getState() != null) {
            return state
        }
        val diskState = mCache.loadFromDisk(cacheKey(), LiveReportState::class.java)
        return diskState ?: state
    }

    fun update(state: LiveReportState, action: UpdateReportAction): LiveReportState {
        // For example, a cached report followed by a failed fetch stays in place with its error
        // flag set, while with no prior data the error state is returned.
        if (action.state.isError) {
            if (state.isCached) {
                state.setError(true)
                return state
            } else if (state.getState() != null) {
                return state
            }
        }

        // Only results carrying a report are saved, so a failure never overwrites the stored one.
        if (action.state.getState() != null) {
            mCache.saveStateAsync(cacheKey(), action.state)
        }

        return action.state
    }

    private fun cacheKey(): String {
        return "live_report"
    }

    internal class LoadCacheAction : Action

    class FetchReportAction(private val liveDataManager: LiveDataManager) : AsyncAction {
        override fun call(dispatcher: Dispatcher): Observable<out Action> {

            return liveDataManager.getLiveReport()
                    .subscribeOn(Schedulers.io())
                    .map(ReportResultMapper)
                    .onErrorReturnItem(UpdateReportAction())
                    .run {
                        // Putting the cache load first lets update weigh the fetched result
                        // against restored data.
                        Observable.just<Action>(LoadCacheAction()).concatWith(this)
                    }
        }

        internal object ReportResultMapper : Function<LiveReport, UpdateReportAction> {
            override fun apply(result: LiveReport): UpdateReportAction {
                return UpdateReportAction(result)
            }
        }
    }

    class UpdateReportAction : Action {
        val state: LiveReportState

        constructor() {
            this.state = LiveReportState(true)
        }

        constructor(result: LiveReport) {
            this.state = LiveReportState(result)
        }
    }

    companion object {

        fun updateReportInfo(mRootStore: AccountStore, dataManager: LiveDataManager) {
            // Skip fetching when a report with reasons is already present
            if (mRootStore.settingsState != null
                    && mRootStore.settingsState!!.getState() != null
                    && mRootStore.settingsState!!.getState().reason_dict != null) {
                return
            }
            // The returned stream is subscribed with no handlers, so the result reaches the store
            // only through the actions it emits.
            mRootStore.dispatch(FetchReportAction(dataManager)).subscribe()
        }
    }
}
