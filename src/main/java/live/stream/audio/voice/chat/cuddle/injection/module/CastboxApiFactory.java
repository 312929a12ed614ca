/*
 * Turns an OkHttpClient and a String into a CastboxApi through NetModule.provideCastboxService,
 * and get() is a thin alias for provideMainApi. LiveApiFactory, SyncApiFactory and
 * UploadApiFactory repeat this pattern with their own module methods.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.data.api.CastboxApi;

/**
 * Supplies CastboxApi from NetModule.provideCastboxService. Holding providers rather than values
 * means the client and base URL are resolved only when get() runs.
 */
public final class CastboxApiFactory implements Factory<CastboxApi> {
    private final NetModule module;
    private final Provider<okhttp3.OkHttpClient> clientProvider;
    private final Provider<String> baseUrlProvider;

    @Override
    public CastboxApi get() {
        return provideMainApi();
    }

    public CastboxApiFactory(NetModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.baseUrlProvider = baseUrlProvider;
    }

    public CastboxApi provideMainApi() {
        // The client is obtained before the string because Java evaluates arguments left to right.
        // A null service makes checkNotNull throw NullPointerException.
        return Preconditions.checkNotNull(this.module.provideCastboxService(this.clientProvider.get(), this.baseUrlProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Static twin of the constructor that exposes the result only as Factory<CastboxApi>.
     */
    public static Factory<CastboxApi> create(NetModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        return new CastboxApiFactory(module, clientProvider, baseUrlProvider);
    }
}
