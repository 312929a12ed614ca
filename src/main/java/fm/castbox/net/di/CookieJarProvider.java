/*
 * Dagger factory for an OkHttp Interceptor. Each get takes the Application from its provider and
 * passes it to BaseNetModule.provideRewriteCacheControlInterceptor, and a null result becomes a
 * NullPointerException. The static create builds the factory from the module and the application
 * provider.
 */
package fm.castbox.net.di;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Interceptor;

/**
 * Supplies an Interceptor from BaseNetModule.provideRewriteCacheControlInterceptor.
 */
public final class CookieJarProvider implements Factory<Interceptor> {
    private final BaseNetModule module;
    /**
     * Read on each get, never in the constructor.
     */
    private final Provider<Application> applicationProvider;

    public CookieJarProvider(BaseNetModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Interceptor get() {
        return Preconditions.checkNotNull(this.module.provideRewriteCacheControlInterceptor(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static CookieJarProvider create(BaseNetModule module, Provider<Application> applicationProvider) {
        return new CookieJarProvider(module, applicationProvider);
    }
}
