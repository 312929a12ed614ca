package fm.castbox.local

import android.util.LruCache

/** The process-wide cache of preference values, shared by every PreferenceHolder. */
object CacheProvider {
    @JvmField
    val cache: LruCache<String, Any> = LruCache(256)
}
