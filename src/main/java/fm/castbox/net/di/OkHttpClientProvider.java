/*
 * Dagger factory for an OkHttpClient. Each get takes a LoggingInterceptor and a Cache from its two
 * providers and passes them to BaseNetModule.provideCommonOkHttpClient. checkNotNull turns a null
 * result into a NullPointerException. create builds the factory from the module and both
 * providers.
 */
package fm.castbox.net.di;

import com.ihsanbal.logging.LoggingInterceptor;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

/**
 * Supplies an OkHttpClient from BaseNetModule.provideCommonOkHttpClient.
 */
public final class OkHttpClientProvider implements Factory<OkHttpClient> {
    private final BaseNetModule module;
    private final Provider<LoggingInterceptor> loggingInterceptorProvider;
    private final Provider<Cache> cacheProvider;

    public OkHttpClientProvider(BaseNetModule module, Provider<LoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
        this.module = module;
        this.loggingInterceptorProvider = loggingInterceptorProvider;
        this.cacheProvider = cacheProvider;
    }

    @Override
    public OkHttpClient get() {
        // Both providers are read on every get, so each client is built with whatever interceptor
        // and cache they give at that call.
        return Preconditions.checkNotNull(this.module.provideCommonOkHttpClient(this.loggingInterceptorProvider.get(), this.cacheProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OkHttpClientProvider create(BaseNetModule module, Provider<LoggingInterceptor> loggingInterceptorProvider, Provider<Cache> cacheProvider) {
        return new OkHttpClientProvider(module, loggingInterceptorProvider, cacheProvider);
    }
}
