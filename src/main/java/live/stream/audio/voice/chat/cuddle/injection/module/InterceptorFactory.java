/*
 * Produces an okhttp3.Interceptor from AppPreferences fetched at get() time. The client factories
 * each take three Interceptor providers, and this type alone cannot say which of those slots it
 * fills.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

/**
 * Supplies okhttp3.Interceptor from NetModule.provideChannelHeaderInterceptor, built from AppPreferences.
 */
public final class InterceptorFactory implements Factory<okhttp3.Interceptor> {
    private final NetModule module;
    /**
     * Also the input type of DispatcherFactory, so both the Dns and this interceptor are derived
     * from AppPreferences.
     */
    private final Provider<AppPreferences> localSettingsProvider;

    @Override
    public okhttp3.Interceptor get() {
        return provideInterceptor();
    }

    public InterceptorFactory(NetModule module, Provider<AppPreferences> localSettingsProvider) {
        this.module = module;
        this.localSettingsProvider = localSettingsProvider;
    }

    public okhttp3.Interceptor provideInterceptor() {
        // A null interceptor makes checkNotNull throw NullPointerException.
        return Preconditions.checkNotNull(this.module.provideChannelHeaderInterceptor(this.localSettingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<okhttp3.Interceptor> create(NetModule module, Provider<AppPreferences> localSettingsProvider) {
        return new InterceptorFactory(module, localSettingsProvider);
    }
}
