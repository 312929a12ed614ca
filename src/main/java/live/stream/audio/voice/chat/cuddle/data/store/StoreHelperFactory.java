/*
 * Dagger factory that builds a new StoreHelper on each get() from an AccountStore and a
 * LiveDataManager, each fetched from its own Provider at build time.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;

public final class StoreHelperFactory implements Factory<StoreHelper> {
    private final Provider<AccountStore> storeProvider;
    private final Provider<LiveDataManager> liveDataManagerProvider;

    public StoreHelperFactory(Provider<AccountStore> storeProvider, Provider<LiveDataManager> liveDataManagerProvider) {

        this.storeProvider = storeProvider;

        this.liveDataManagerProvider = liveDataManagerProvider;
    }

    @Override
    public StoreHelper get() {

        return createInstance();
    }

    public StoreHelper createInstance() {

        // Both providers are asked again on every call, and this factory caches nothing.
        return new StoreHelper(storeProvider.get(), liveDataManagerProvider.get());
    }

    /**
     * Only wraps the two providers; neither is queried until get() runs.
     */
    public static Factory<StoreHelper> create(Provider<AccountStore> storeProvider, Provider<LiveDataManager> liveDataManagerProvider) {

        return new StoreHelperFactory(storeProvider, liveDataManagerProvider);
    }
}
