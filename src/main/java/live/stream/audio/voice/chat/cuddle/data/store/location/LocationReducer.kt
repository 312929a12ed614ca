/*
 * Keeps the current Location in a store: the reducer replaces the state with the location carried
 * by _OnLocationChangedAction, and RefreshLocationAction chooses between a network fetch and the
 * disk-cached "location_info" entry. The async action fetches at most once an hour, judged by the
 * newer of a preferences timestamp and the cached location's own timestamp. A fetched location is
 * stamped and cached, then turned into a change action. An invalid location or a failed fetch
 * yields EmptyAction instead.
 */
package live.stream.audio.voice.chat.cuddle.data.store.location

import fm.castbox.net.ip.Location
import info.izumin.android.droidux.Action
import info.izumin.android.droidux.Dispatcher
import info.izumin.android.droidux.annotation.Reducer
import info.izumin.android.droidux.thunk.AsyncAction
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.extensions.EmptyAction
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager

@Reducer
class LocationReducer {

    /**
     * The previous state is ignored, so the new state is wholly the location in the action.
     */
    fun onRefreshLocation(state: Location, action: _OnLocationChangedAction): Location =
            action.location

    class _OnLocationChangedAction(val location: Location) : Action

    class RefreshLocationAction constructor(val dataManager: DataManager,
                                            val stateCache: CacheManager,
                                            val preferencesManager: PreferencesManager)
        : AsyncAction {

        override fun call(dispatcher: Dispatcher?): Observable<Action> {

            val lastLocation = stateCache
                    .loadFromDisk("location_info", Location::class.java)

            val current = System.currentTimeMillis()
            // A missing timestamp counts as 0, so with no fetch record and no cached location the
            // gap is huge and a fetch happens.
            val lastFetchTimestamp = preferencesManager.lastFetchLocationTimestamp ?: 0L
            val lastLocationTimestamp = if (lastLocation != null) lastLocation.timestamp
                    ?: 0L else 0L

            // Fetch again only once the newer of the last fetch and the cached location is an hour old
            return if (current - Math.max(lastFetchTimestamp, lastLocationTimestamp) >= TimeUnit.HOURS.toMillis(1)) {
                // This is recorded before the request, so a failed or timed-out fetch still blocks
                // retries for an hour. For example, if a fetch at 10:00 fails, a call at 10:30
                // sees 30 minutes, under 60, and falls back to the cache.
                preferencesManager.lastFetchLocationTimestamp = current

                dataManager.refreshLocation()
                        .subscribeOn(Schedulers.io())
                        .timeout(30, TimeUnit.SECONDS)
                        .doOnNext {
                            // The location is stamped with its receipt time, so the next call
                            // measures the hour from when this result arrived.
                            it.timestamp = System.currentTimeMillis()
                            stateCache.putAsync("location_info", it)
                        }
                        .map(LocationActionMapper)
                        .onErrorReturnItem(EmptyAction())
            } else Observable.just(if (lastLocation != null && lastLocation.isValid()) {
                // Only a valid cached location is emitted. A missing or invalid one gives
                // EmptyAction.
                _OnLocationChangedAction(lastLocation)
            } else {
                EmptyAction()
            })
        }

        /**
         * An invalid fetched location becomes EmptyAction, so no _OnLocationChangedAction is
         * dispatched for it.
         */
        object LocationActionMapper : Function<Location, Action> {
            override fun apply(it: Location): Action =
                    if (it.isValid()) _OnLocationChangedAction(it) else EmptyAction()
        }

    }

    companion object {
        /**
         * Equals one hour in milliseconds (60 × 60 × 1000). The throttle in call computes its own
         * hour with TimeUnit rather than reading this constant.
         */
        const val REFRESH_PERIOD = 3600000
    }
}
