/*
 * Builds a LiveDataManager on demand from five injected providers. get() delegates to
 * provideInstance(), which asks every provider for a value at that moment and passes the values to
 * the constructor. Nothing is cached here, so each call yields a new LiveDataManager, and whether
 * its dependencies are shared depends only on what the providers return.
 */
package live.stream.audio.voice.chat.cuddle.engine.live;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.data.api.CastboxApi;
import live.stream.audio.voice.chat.cuddle.data.api.LiveApi;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;

public final class LiveDataManagerFactory implements Factory {
    private final Provider<CacheManager> prefStoreProvider;
    private final Provider<AccountStore> dataStoreProvider;
    private final Provider<Context> contextProvider;
    private final Provider<LiveApi> liveApiProvider;
    private final Provider<CastboxApi> castboxApiProvider;

    @Override
    public Object get() {
        return provideInstance();
    }

    /**
     * Arguments arrive in the LiveDataManager constructor's order (context, account store, live
     * API, Castbox API, cache manager), which differs from the order the fields are declared in.
     */
    public LiveDataManagerFactory(Provider<Context> provider, Provider<AccountStore> provider2, Provider<LiveApi> provider3, Provider<CastboxApi> provider4, Provider<CacheManager> provider5) {
        this.contextProvider = provider;
        this.dataStoreProvider = provider2;
        this.liveApiProvider = provider3;
        this.castboxApiProvider = provider4;
        this.prefStoreProvider = provider5;
    }


    public LiveDataManager provideInstance() {
        return new LiveDataManager(this.contextProvider.get(), this.dataStoreProvider.get(), this.liveApiProvider.get(), this.castboxApiProvider.get(), this.prefStoreProvider.get());
    }


    public static Factory<LiveDataManager> create(Provider<Context> provider, Provider<AccountStore> provider2, Provider<LiveApi> provider3, Provider<CastboxApi> provider4, Provider<CacheManager> provider5) {
        return new LiveDataManagerFactory(provider, provider2, provider3, provider4, provider5);
    }
}
