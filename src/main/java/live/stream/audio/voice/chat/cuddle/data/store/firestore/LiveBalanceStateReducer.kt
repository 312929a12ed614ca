/*
 * Keeps the live balance by combining a disk cache with a network refresh. RefreshAction emits a
 * LoadCacheAction first. It then emits one UpdaterAction built from the fetched balance, or an
 * error UpdaterAction if the request fails. loadCache fills an empty state from disk, and update
 * decides whether the new result replaces the current one, saving any state that carries data.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import fm.castbox.live.model.data.account.Balance
import info.izumin.android.droidux.Action
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.annotation.Reducer
import info.izumin.android.droidux.thunk.AsyncAction
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager

@Reducer
class LiveBalanceStateReducer(private val mCache: CacheManager) {

    // region actions

    fun loadCache(state: LiveBalanceState): LiveBalanceState {
        // Nothing is loaded when the state already came from cache or already holds data; a
        // missing disk entry leaves the state unchanged.
        if (state.isCached || state.getState() != null) {
            return state
        }
        val diskState = mCache.loadFromDisk(cacheKey(), LiveBalanceState::class.java)
        return diskState ?: state
    }

    fun update(state: LiveBalanceState, action: UpdaterAction): LiveBalanceState {
        val lastState = action.state
        // On error, any data already held is kept: a cached state is flagged as errored but kept,
        // and a state with data is returned as is. An error state replaces the current one only
        // when it holds no data.
        if (lastState.isError) {
            if (state.isCached) {
                state.setError(true)
                return state
            } else if (state.getState() != null) {
                return state
            }
        }

        // Only states with data are written to disk, so a failed refresh never overwrites the
        // saved balance.
        if (lastState.getState() != null) {
            mCache.saveStateAsync(cacheKey(), lastState)
        }

        return lastState
    }
    // endregion

    private fun cacheKey(): String {
        return "live_balance_1"
    }

    class RefreshAction(private val liveDataManager: LiveDataManager) : AsyncAction {

        override fun call(dispatcher: Dispatcher): Observable<out Action> {
            return liveDataManager.getLiveBalance()
                    .subscribeOn(Schedulers.io())
                    .map(BalanceResultMapper)
                    .onErrorReturn(ThrowableToUpdaterMapper)
                    .run {
                        // The cache load goes first so that update can fall back on cached data
                        // when the request fails.
                        Observable.just<Action>(LoadCacheAction()).concatWith(this)
                    }

        }

        internal object ThrowableToUpdaterMapper : Function<Throwable, UpdaterAction> {
            override fun apply(throwable: Throwable): UpdaterAction {
                return UpdaterAction()
            }
        }

        internal object BalanceResultMapper : Function<Result<Balance>, UpdaterAction> {
            override fun apply(balanceResult: Result<Balance>): UpdaterAction {
                return UpdaterAction(balanceResult.data)
            }
        }
    }

    class UpdaterAction : Action {
        val state: LiveBalanceState

        constructor(balance: Balance) {
            this.state = LiveBalanceState(balance)
        }

        constructor() {
            this.state = LiveBalanceState(true)
        }
    }

    internal class LoadCacheAction : Action
}
