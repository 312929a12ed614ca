/*
 * Supplies a LiveApi from NetModule.provideLiveService, given an OkHttpClient and a String
 * resolved from providers on each get(). It follows the same pattern as CastboxApiFactory.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.data.api.LiveApi;

public final class LiveApiFactory implements Factory<LiveApi> {
    private final NetModule module;
    private final Provider<okhttp3.OkHttpClient> clientProvider;
    /**
     * Any String binding fits this type, so which string arrives is settled by how the factory is
     * created.
     */
    private final Provider<String> baseUrlProvider;

    @Override
    public LiveApi get() {
        return provideLiveApi();
    }

    public LiveApiFactory(NetModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.baseUrlProvider = baseUrlProvider;
    }

    public LiveApi provideLiveApi() {
        // Client first, then string. A null LiveApi throws NullPointerException.
        return Preconditions.checkNotNull(this.module.provideLiveService(this.clientProvider.get(), this.baseUrlProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<LiveApi> create(NetModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        return new LiveApiFactory(module, clientProvider, baseUrlProvider);
    }
}
