/*
 * Supplies a SyncApi by passing an OkHttpClient and a String, both fetched when get() runs, to
 * NetModule.provideSyncService. The factory keeps only the module and the two providers.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.data.api.SyncApi;

public final class SyncApiFactory implements Factory<SyncApi> {
    private final NetModule module;
    /**
     * Any OkHttpClient binding fits this type. DebugHttpClientFactory, HttpClientFactory and
     * SecureHttpClientFactory each produce one, and the choice is made where this factory is
     * created.
     */
    private final Provider<okhttp3.OkHttpClient> clientProvider;
    private final Provider<String> baseUrlProvider;

    @Override
    public SyncApi get() {
        return provideSyncApi();
    }

    public SyncApiFactory(NetModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.baseUrlProvider = baseUrlProvider;
    }

    public SyncApi provideSyncApi() {
        // A null SyncApi throws NullPointerException.
        return Preconditions.checkNotNull(this.module.provideSyncService(this.clientProvider.get(), this.baseUrlProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<SyncApi> create(NetModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        return new SyncApiFactory(module, clientProvider, baseUrlProvider);
    }
}
