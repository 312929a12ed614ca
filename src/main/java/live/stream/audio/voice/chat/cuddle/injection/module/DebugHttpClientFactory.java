/*
 * Gathers the parts of an HTTP client from providers and hands them to
 * NetModule.provideSyncOkHttpClient, returning the client it builds. The parts are a Dns, three
 * Interceptors, a LoggingInterceptor and a Cache. get() is only an alias for
 * provideDebugHttpClient. Nothing is kept between calls, so unless the binding is scoped, each
 * get() queries all six providers and the module again.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds okhttp3.OkHttpClient via NetModule.provideSyncOkHttpClient from the same six provider types as
 * the other client factories.
 */
public final class DebugHttpClientFactory implements Factory<okhttp3.OkHttpClient> {
    private final NetModule module;
    /**
     * Named dispatcherProvider but yields okhttp3.Dns, the type DispatcherFactory produces.
     */
    private final Provider<okhttp3.Dns> dispatcherProvider;
    /**
     * First of the three okhttp3.Interceptor slots. InterceptorFactory produces this type, but
     * which binding lands in which slot is decided where this factory is created.
     */
    private final Provider<okhttp3.Interceptor> interceptorProvider;
    /**
     * The only provider of the com.ihsanbal.logging LoggingInterceptor type, so it alone cannot be
     * confused with the Interceptor slots.
     */
    private final Provider<com.ihsanbal.logging.LoggingInterceptor> loggingInterceptorProvider;
    private final Provider<okhttp3.Interceptor> networkInterceptorProvider;
    /**
     * Yields okhttp3.Cache, a different type from the DiskLruCache that CacheFactory supplies.
     */
    private final Provider<okhttp3.Cache> cacheProvider;
    private final Provider<okhttp3.Interceptor> authInterceptorProvider;

    @Override
    public okhttp3.OkHttpClient get() {
        return provideDebugHttpClient();
    }

    public DebugHttpClientFactory(NetModule module, Provider<okhttp3.Dns> dispatcherProvider, Provider<okhttp3.Interceptor> interceptorProvider, Provider<com.ihsanbal.logging.LoggingInterceptor> loggingInterceptorProvider, Provider<okhttp3.Interceptor> networkInterceptorProvider, Provider<okhttp3.Cache> cacheProvider, Provider<okhttp3.Interceptor> authInterceptorProvider) {
        this.module = module;
        this.dispatcherProvider = dispatcherProvider;
        this.interceptorProvider = interceptorProvider;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.networkInterceptorProvider = networkInterceptorProvider;
        this.cacheProvider = cacheProvider;
        this.authInterceptorProvider = authInterceptorProvider;
    }

    /**
     * Argument order must match provideSyncOkHttpClient. The three okhttp3.Interceptor providers can be
     * swapped without a compile error, yet each would then reach the wrong parameter. Providers
     * run left to right, and a null client throws NullPointerException.
     */
    public okhttp3.OkHttpClient provideDebugHttpClient() {
        return Preconditions.checkNotNull(this.module.provideSyncOkHttpClient(this.dispatcherProvider.get(), this.interceptorProvider.get(), this.loggingInterceptorProvider.get(), this.networkInterceptorProvider.get(), this.cacheProvider.get(), this.authInterceptorProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Takes the providers in the same order as the constructor and the module method.
     */
    public static Factory<okhttp3.OkHttpClient> create(NetModule module, Provider<okhttp3.Dns> dispatcherProvider, Provider<okhttp3.Interceptor> interceptorProvider, Provider<com.ihsanbal.logging.LoggingInterceptor> loggingInterceptorProvider, Provider<okhttp3.Interceptor> networkInterceptorProvider, Provider<okhttp3.Cache> cacheProvider, Provider<okhttp3.Interceptor> authInterceptorProvider) {
        return new DebugHttpClientFactory(module, dispatcherProvider, interceptorProvider, loggingInterceptorProvider, networkInterceptorProvider, cacheProvider, authInterceptorProvider);
    }
}
