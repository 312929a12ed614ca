package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds okhttp3.aa via NetModule.provideOkHttpClient from six providers. Three of them share the
 * type okhttp3.x, so only their position tells them apart.
 */
public final class HttpClientFactory implements Factory<okhttp3.aa> {
    private final NetModule module;
    private final Provider<okhttp3.q> dispatcherProvider;
    private final Provider<okhttp3.x> interceptorProvider;
    private final Provider<com.ihsanbal.logging.c> loggingInterceptorProvider;
    private final Provider<okhttp3.x> networkInterceptorProvider;
    private final Provider<okhttp3.d> cacheProvider;
    private final Provider<okhttp3.x> authInterceptorProvider;

    @Override
    public okhttp3.aa get() {
        return provideHttpClient();
    }

    public HttpClientFactory(NetModule module, Provider<okhttp3.q> dispatcherProvider, Provider<okhttp3.x> interceptorProvider, Provider<com.ihsanbal.logging.c> loggingInterceptorProvider, Provider<okhttp3.x> networkInterceptorProvider, Provider<okhttp3.d> cacheProvider, Provider<okhttp3.x> authInterceptorProvider) {
        this.module = module;
        this.dispatcherProvider = dispatcherProvider;
        this.interceptorProvider = interceptorProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.networkInterceptorProvider = networkInterceptorProvider;
        this.cacheProvider = cacheProvider;
        this.authInterceptorProvider = authInterceptorProvider;
    }

    /**
     * Arguments must follow the module's parameter order: dispatcher, interceptor, logging,
     * network interceptor, cache, auth. Swapping two okhttp3.x providers still compiles but passes
     * the wrong object. Providers are called left to right, and a null client throws
     * NullPointerException.
     */
    public okhttp3.aa provideHttpClient() {
        return Preconditions.checkNotNull(this.module.provideOkHttpClient(this.dispatcherProvider.get(), this.interceptorProvider.get(), this.loggingInterceptorProvider.get(), this.networkInterceptorProvider.get(), this.cacheProvider.get(), this.authInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<okhttp3.aa> create(NetModule module, Provider<okhttp3.q> dispatcherProvider, Provider<okhttp3.x> interceptorProvider, Provider<com.ihsanbal.logging.c> loggingInterceptorProvider, Provider<okhttp3.x> networkInterceptorProvider, Provider<okhttp3.d> cacheProvider, Provider<okhttp3.x> authInterceptorProvider) {
        return new HttpClientFactory(module, dispatcherProvider, interceptorProvider, loggingInterceptorProvider, networkInterceptorProvider, cacheProvider, authInterceptorProvider);
    }
}
