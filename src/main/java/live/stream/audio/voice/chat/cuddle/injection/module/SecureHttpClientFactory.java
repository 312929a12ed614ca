package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds okhttp3.OkHttpClient via NetModule.provideLiveOkHttpClient. It takes the same six provider types as
 * HttpClientFactory, so any difference between the two clients comes from the module method.
 */
public final class SecureHttpClientFactory implements Factory<okhttp3.OkHttpClient> {
    private final NetModule module;
    private final Provider<okhttp3.Dns> dispatcherProvider;
    private final Provider<okhttp3.Interceptor> interceptorProvider;
    private final Provider<com.ihsanbal.logging.LoggingInterceptor> loggingInterceptorProvider;
    private final Provider<okhttp3.Interceptor> networkInterceptorProvider;
    private final Provider<okhttp3.Cache> cacheProvider;
    private final Provider<okhttp3.Interceptor> authInterceptorProvider;

    @Override
    public okhttp3.OkHttpClient get() {
        return provideSecureHttpClient();
    }

    public SecureHttpClientFactory(NetModule module, Provider<okhttp3.Dns> dispatcherProvider, Provider<okhttp3.Interceptor> interceptorProvider, Provider<com.ihsanbal.logging.LoggingInterceptor> loggingInterceptorProvider, Provider<okhttp3.Interceptor> networkInterceptorProvider, Provider<okhttp3.Cache> cacheProvider, Provider<okhttp3.Interceptor> authInterceptorProvider) {
        this.module = module;
        this.dispatcherProvider = dispatcherProvider;
        this.interceptorProvider = interceptorProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.networkInterceptorProvider = networkInterceptorProvider;
        this.cacheProvider = cacheProvider;
        this.authInterceptorProvider = authInterceptorProvider;
    }

    /**
     * Positions must match provideLiveOkHttpClient's parameters. The three okhttp3.Interceptor providers are
     * interchangeable to the compiler, so a swap is not caught. Providers run left to right, and a
     * null client throws NullPointerException.
     */
    public okhttp3.OkHttpClient provideSecureHttpClient() {
        return Preconditions.checkNotNull(this.module.provideLiveOkHttpClient(this.dispatcherProvider.get(), this.interceptorProvider.get(), this.loggingInterceptorProvider.get(), this.networkInterceptorProvider.get(), this.cacheProvider.get(), this.authInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<okhttp3.OkHttpClient> create(NetModule module, Provider<okhttp3.Dns> dispatcherProvider, Provider<okhttp3.Interceptor> interceptorProvider, Provider<com.ihsanbal.logging.LoggingInterceptor> loggingInterceptorProvider, Provider<okhttp3.Interceptor> networkInterceptorProvider, Provider<okhttp3.Cache> cacheProvider, Provider<okhttp3.Interceptor> authInterceptorProvider) {
        return new SecureHttpClientFactory(module, dispatcherProvider, interceptorProvider, loggingInterceptorProvider, networkInterceptorProvider, cacheProvider, authInterceptorProvider);
    }
}
