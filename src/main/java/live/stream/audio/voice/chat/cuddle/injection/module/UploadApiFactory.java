/*
 * Supplies an UploadApi through NetModule.provideUploadService from an OkHttpClient and a String
 * resolved at call time. It has the same shape as SyncApiFactory with a different module method.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.data.api.UploadApi;

public final class UploadApiFactory implements Factory<UploadApi> {
    private final NetModule module;
    private final Provider<okhttp3.OkHttpClient> clientProvider;
    /**
     * Typed only as String, so this factory cannot itself tell one string binding from another.
     */
    private final Provider<String> baseUrlProvider;

    @Override
    public UploadApi get() {
        return provideUploadApi();
    }

    public UploadApiFactory(NetModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        this.module = module;
        this.clientProvider = clientProvider;
        this.baseUrlProvider = baseUrlProvider;
    }

    public UploadApi provideUploadApi() {
        // Arguments are fetched client first. A null UploadApi makes checkNotNull throw
        // NullPointerException with the quoted message.
        return Preconditions.checkNotNull(this.module.provideUploadService(this.clientProvider.get(), this.baseUrlProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<UploadApi> create(NetModule module, Provider<okhttp3.OkHttpClient> clientProvider, Provider<String> baseUrlProvider) {
        return new UploadApiFactory(module, clientProvider, baseUrlProvider);
    }
}
