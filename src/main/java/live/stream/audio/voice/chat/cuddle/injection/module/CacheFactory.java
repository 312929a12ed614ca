/*
 * Each get() returns whatever NetModule produces at that moment. The factory stores neither the
 * Application nor the cache, so whether one cache is reused depends on how the graph scopes this
 * binding.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies okhttp3.internal.cache.DiskLruCache through NetModule.provideDiskLruCache, using the Application
 * from its provider.
 */
public final class CacheFactory implements Factory<okhttp3.internal.cache.DiskLruCache> {
    private final NetModule module;
    /**
     * Resolved lazily inside provideCache, so building this factory does not require the
     * Application to exist yet.
     */
    private final Provider<Application> applicationProvider;

    @Override
    public okhttp3.internal.cache.DiskLruCache get() {
        return provideCache();
    }

    public CacheFactory(NetModule module, Provider<Application> applicationProvider) {
        this.module = module;
        this.applicationProvider = applicationProvider;
    }

    public okhttp3.internal.cache.DiskLruCache provideCache() {
        // A null cache from the module throws NullPointerException instead of being returned.
        return Preconditions.checkNotNull(this.module.provideDiskLruCache(this.applicationProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<okhttp3.internal.cache.DiskLruCache> create(NetModule module, Provider<Application> applicationProvider) {
        return new CacheFactory(module, applicationProvider);
    }
}
