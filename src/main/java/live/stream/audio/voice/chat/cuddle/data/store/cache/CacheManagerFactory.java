/*
 * Dagger factory that builds a CacheManager from providers of the disk cache and the executor.
 * Each get call asks both providers again and constructs a new CacheManager; the factory itself
 * keeps no instance.
 */
package live.stream.audio.voice.chat.cuddle.data.store.cache;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import okhttp3.internal.cache.DiskLruCache;

public final class CacheManagerFactory implements dagger.internal.Factory<CacheManager> {
    private final Provider<DiskLruCache> diskCacheProvider;
    private final Provider<Executor> executorProvider;

    public CacheManagerFactory(Provider<DiskLruCache> diskCacheProvider, Provider<Executor> executorProvider) {
        this.diskCacheProvider = diskCacheProvider;
        this.executorProvider = executorProvider;
    }

    @Override
    public CacheManager get() {
        return newCacheManager();
    }

    /**
     * Only wraps the two providers; nothing is resolved until get is called.
     */
    public static dagger.internal.Factory<CacheManager> create(Provider<DiskLruCache> diskCacheProvider, Provider<Executor> executorProvider) {
        return new CacheManagerFactory(diskCacheProvider, executorProvider);
    }

    public CacheManager newCacheManager() {
        return new CacheManager(diskCacheProvider.get(), executorProvider.get());
    }
}
