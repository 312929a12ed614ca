/*
 * Dagger factory for an OkHttp Cache taken from BaseNetModule.provideOkHttpCache, not the common
 * cache method. Each get passes the Application from its provider and turns a null result into a
 * NullPointerException. create builds it from the module and that provider.
 */
package fm.castbox.net.di;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

/**
 * Supplies a Cache from BaseNetModule.provideOkHttpCache.
 */
public final class OkHttpDispatcherProvider implements Factory<Cache> {
    private final BaseNetModule module;
    private final Provider<Application> applicationProvider;

    public OkHttpDispatcherProvider(BaseNetModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Cache get() {
        return Preconditions.checkNotNull(this.module.provideOkHttpCache(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static OkHttpDispatcherProvider create(BaseNetModule module, Provider<Application> applicationProvider) {
        return new OkHttpDispatcherProvider(module, applicationProvider);
    }
}
