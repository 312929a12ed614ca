/*
 * Two-level object cache made of an in-memory LruCache and an okhttp DiskLruCache. Disk writes
 * serialise the object to JSON with Gson on the injected executor. Disk loads run on the caller's
 * thread. Writes and loads synchronise on this instance, so they never interleave. Loaded objects
 * that are BaseState instances come back flagged as cached.
 */
package live.stream.audio.voice.chat.cuddle.data.store.cache;

import android.util.LruCache;

import java.io.ByteArrayInputStream;
import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Singleton;

import fm.castbox.net.JsonCodec;
import fm.castbox.utils.io.IoUtils;

import okhttp3.internal.cache.DiskLruCache;

import okio.BufferedSource;
import okio.Okio;
import okio.Sink;
import okio.Source;

import app.log.Logger;

@Singleton
public class CacheManager {
    private final DiskLruCache diskCache;
    /**
     * 128 counts entries, since LruCache's default sizeOf is 1 per entry.
     */
    private final LruCache<String, Object> memoryCache = new LruCache<>(128);
    private final Executor executor;

    @Inject
    public CacheManager(DiskLruCache diskCache, Executor executor) {
        this.diskCache = diskCache;
        this.executor = executor;
    }

    // BaseState

    public void saveStateAsync(String key, BaseState state) {
        // Cached states and null payloads are never written, so a state obtained from loadFromDisk
        // is not written back.
        if (!state.isCached() && state.getState() != null) {
            executor.execute(() -> {
                saveState(key, state);
            });
        }
    }

    private void saveState(String key, BaseState state) {
        synchronized (this) {
            BufferedSource bufferedSource = null;
            Sink os = null;
            DiskLruCache.Editor editor = null;
            try {
                Logger.debug("Saving cache with key %s.", key);
                // Gson serialises the whole wrapper, flags included; cached is always false at
                // this point because of the filter in saveStateAsync.
                String json = JsonCodec.GsonFactory.get().toJson(state);
                bufferedSource = Okio.buffer(Okio.source(new ByteArrayInputStream(json.getBytes())));
                // Keys are lower-cased on both write and read, so keys that differ only in case
                // share one entry. Value index 0 is the only slot used per entry.
                editor = diskCache.edit(key.toLowerCase());
                os = editor.newSink(0);
                bufferedSource.readAll(os);
                editor.commit();
            } catch (Throwable error) {
                Logger.error(error, error.getMessage());
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (Throwable abortError) {
                        Logger.error(abortError, abortError.getMessage());
                    }
                }
            } finally {
                IoUtils.closeQuietly(bufferedSource);
                IoUtils.closeQuietly(os);
            }
        }
    }

    // Arbitrary Object

    public void putInMemory(String key, Object state) {
        memoryCache.put(key, state);
    }

    /**
     * Returns null for an absent key. A stored value of another type makes cast throw
     * ClassCastException.
     */
    public synchronized<T> T getFromMemory(String key, Class<T> classOfT) {
        return classOfT.cast(memoryCache.get(key));
    }

    /**
     * Unlike saveStateAsync, there is no filter on the value here; every call schedules a write.
     */
    public void putAsync(String key, Object state) {
        executor.execute(() -> {
            saveToDisk(key, state);
        });
    }

    private void saveToDisk(String key, Object state) {
        synchronized (this) {
            BufferedSource bufferedSource = null;
            Sink os = null;
            DiskLruCache.Editor editor = null;
            try {
                Logger.debug("Saving cache with key %s.", key);
                String json = JsonCodec.GsonFactory.get().toJson(state);
                bufferedSource = Okio.buffer(Okio.source(new ByteArrayInputStream(json.getBytes())));
                editor = diskCache.edit(key.toLowerCase());
                os = editor.newSink(0);
                bufferedSource.readAll(os);
                editor.commit();
            } catch (Throwable error) {
                Logger.error(error, error.getMessage());
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (Throwable abortError) {
                        Logger.error(abortError, abortError.getMessage());
                    }
                }
            } finally {
                IoUtils.closeQuietly(bufferedSource);
                IoUtils.closeQuietly(os);
            }
        }
    }

    /**
     * Returns null when the entry or its source is missing, or when any step fails, including JSON
     * that does not fit classOfT.
     */
    public synchronized<T> T loadFromDisk(String key, Class<T> classOfT) {
        DiskLruCache.Snapshot snapshot = null;
        try {
            Logger.debug("Loading key %s from cache.", key);
            snapshot = diskCache.get(key.toLowerCase());
            if (snapshot == null) {
                return null;
            }
            Source source = snapshot.getSource(0);
            if (source == null) {
                return null;
            }
            T state = JsonCodec.GsonFactory.get().fromJson(Okio.buffer(source).readUtf8(), classOfT);
            // States read back from disk are flagged as cached.
            if (state instanceof BaseState) {
                ((BaseState) state).setCached(true);
            }
            return state;
        } catch (Throwable error) {
            Logger.error(error, error.getMessage());
            return null;
        } finally {
            // Closing the snapshot releases the sources it opened.
            IoUtils.closeQuietly(snapshot);
        }
    }
}
