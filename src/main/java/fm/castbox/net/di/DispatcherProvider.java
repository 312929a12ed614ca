/*
 * Dagger factory for an OkHttp Cache. Each get takes the Application from its provider, passes it
 * to BaseNetModule.provideCommonOkHttpCache and turns a null result into a NullPointerException.
 * create builds the factory from the module and the provider.
 */
package fm.castbox.net.di;

import android.app.Application;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

/**
 * Supplies a Cache from BaseNetModule.provideCommonOkHttpCache.
 */
public final class DispatcherProvider implements Factory<Cache> {
    private final BaseNetModule module;
    /**
     * Queried on every get rather than stored once.
     */
    private final Provider<Application> applicationProvider;

    public DispatcherProvider(BaseNetModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    @Override
    public Cache get() {
        return Preconditions.checkNotNull(this.module.provideCommonOkHttpCache(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static DispatcherProvider create(BaseNetModule module, Provider<Application> applicationProvider) {
        return new DispatcherProvider(module, applicationProvider);
    }
}
