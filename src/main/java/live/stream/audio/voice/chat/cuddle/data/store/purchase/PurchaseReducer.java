/*
 * Keeps the list of purchased SKUs in the droidux store, with a disk copy in CacheManager under
 * one fixed key. RefreshPurchasesAction fetches the list from DataManager on an IO thread. Its
 * Observable first emits LoadPurchasesAction, which restores the disk copy when memory is empty,
 * and then PurchasesLoadedAction, which carries either the fetched list or an error state. The
 * reducer methods choose among the incoming, in-memory and disk states and save lists
 * asynchronously.
 */
package live.stream.audio.voice.chat.cuddle.data.store.purchase;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.Dispatcher;
import info.izumin.android.droidux.annotation.Reducer;
import info.izumin.android.droidux.thunk.AsyncAction;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.util.List;

import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

@Reducer
public class PurchaseReducer {

    /**
     * Shared by all reducer methods for reading the disk copy and for asynchronous saves.
     */
    private CacheManager storage;

    public PurchaseReducer(CacheManager cacheManager) {
        storage = cacheManager;
    }

    /**
     * Returns the disk copy only when the current state is neither cached nor holding a list; when
     * memory has data, or nothing was saved, the incoming state comes back unchanged.
     */
    public PurchaseList loadPurchases(PurchaseList state, PurchaseReducer.LoadPurchasesAction action) {

        // nothing in memory yet: fall back to the copy saved on disk
        if (!state.isCached() && state.getState() == null) {
            PurchaseList newState = storage.loadFromDisk(getStorageKey(),
                    PurchaseList.class);
            if (newState != null) {
                return newState;
            }
        }
        return state;
    }

    public PurchaseList addPurchase(PurchaseList state, PurchaseReducer.AddPurchaseAction action) {

        String addingSku = action.getSku();

        PurchaseList newState;
        // nothing in memory yet: fall back to the copy saved on disk
        if (!state.isCached() && state.getState() == null) {
            newState = storage.loadFromDisk(getStorageKey(), PurchaseList.class);
            // A disk copy whose list is null is returned as it is, without the SKU added and
            // without being saved again.
            if (newState != null && newState.getState() != null) {
                newState.getState().add(addingSku);
                storage.saveStateAsync(getStorageKey(), newState);
            }
            return newState != null ? newState : state;
        } else {
            // Appends to the in-memory list itself and saves that same object, so the returned
            // state is the very instance passed in.
            state.getState().add(addingSku);
            storage.saveStateAsync(getStorageKey(), state);
            return state;
        }
    }

    public PurchaseList refreshPurchases(
            PurchaseList state,
            PurchaseReducer.PurchasesLoadedAction action) {
        PurchaseList newState = action.getPurchases();
        // An error result does not replace usable data. A cached state is flagged as an error and
        // kept. An uncached state that holds a list is kept untouched. For example, a failed fetch
        // while memory holds [a] returns that same state, still holding [a].
        if (newState.isError()) {
            if (state.isCached()) {
                state.setError(true);
                return state;
            } else if (state.getState() != null) {
                return state;
            }
        }
        // Reached by successful results and by an error when the old state was empty; the new
        // state always replaces the old one, but it is written to disk only if it carries a list.
        if (newState.getState() != null) {
            storage.saveStateAsync(getStorageKey(), newState);
        }
        return newState;
    }

    /**
     * One constant key for loadPurchases, addPurchase and refreshPurchases, so all three read and
     * write the same disk entry.
     */
    private String getStorageKey() {
        return "_purchases_list";
    }

    public static class LoadPurchasesAction implements Action {
    }

    /**
     * Carries the fetch outcome. The list constructor builds a loaded PurchaseList and the
     * no-argument one builds an error PurchaseList. Both constructors are package-private.
     */
    public static class PurchasesLoadedAction implements Action {
        PurchasesLoadedAction(List<String> allPurchases) {
            this.purchases = new PurchaseList(allPurchases);
        }

        PurchasesLoadedAction() {
            this.purchases = new PurchaseList(true);
        }

        private final PurchaseList purchases;

        PurchaseList getPurchases() {
            return purchases;
        }
    }

    public static class AddPurchaseAction implements Action {

        private String sku;

        String getSku() {
            return sku;
        }
    }

    /**
     * Async action: call returns an Observable of actions instead of changing state itself.
     */
    public static class RefreshPurchasesAction implements AsyncAction {
        private final DataManager engine;
        private final AppPreferences localEngine;

        public RefreshPurchasesAction(DataManager engine, AppPreferences localEngine) {
            this.engine = engine;
            this.localEngine = localEngine;
        }

        @Override
        public Observable<Action> call(Dispatcher state) {
            Timber.d("--------RefreshPurchasesAction call--------", new Object[0]);

            // startWith puts LoadPurchasesAction ahead of the fetch, emitted on the subscribing
            // thread, while the fetch runs on the IO scheduler. Each fetched list becomes a
            // PurchasesLoadedAction. A fetch error becomes the error variant, so the stream ends
            // normally.
            return engine.fetchPurchaseList()
                    .subscribeOn(Schedulers.io())
                    .map(this::toPurchasesAction)
                    .onErrorReturnItem(new PurchaseReducer.PurchasesLoadedAction())
                    .startWith(Observable.just(new PurchaseReducer.LoadPurchasesAction()));
        }

        /**
         * A side effect happens before wrapping: the premium flag in preferences is set from
         * whether the list contains the premium SKU. A null list skips this step but is still
         * wrapped.
         */
        private Action toPurchasesAction(List<String> allPurchases) throws Exception {
            if (allPurchases != null) {
                localEngine.setPremium(allPurchases.contains("castbox.premium"));
                Timber.d("Purchases List:" + allPurchases.toString(), new Object[0]);
            }
            return new PurchaseReducer.PurchasesLoadedAction(allPurchases);
        }
    }
}
