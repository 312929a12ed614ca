/*
 * Stores typed values in one named private SharedPreferences file, with a shared LRU cache in
 * front of it. set and removeValue change the cache at once and write the file later on a
 * one-thread background scheduler, so get sees a new value before it reaches disk. get prefers a
 * cached value of the requested type over the file.
 */
package fm.castbox.local.data

import timber.log.Timber
import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import android.util.LruCache
import fm.castbox.local.CacheProvider
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass

abstract class PreferenceHolder constructor(val context: Context, val name: String) {

    val preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE)

    protected inline fun <reified T : Any> bind(key: String, defaultValue: T?): ReadWriteProperty<PreferenceHolder, T?> =
            bind(T::class, key) { defaultValue }

    companion object {
        @JvmStatic
        val EXECUTOR = ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, LinkedBlockingQueue<Runnable>())
        @JvmStatic
        val SCHEDULER: Scheduler = Schedulers.from(EXECUTOR)
        @JvmStatic
        val CACHE: LruCache<String, Any> = CacheProvider.cache
    }

    fun getSharedPreferences(): Single<SharedPreferences> = Single.just(preferences)

    inline fun <reified T : Any> set(key: String, value: T?) {
        val kClass = T::class

        if (value == null) {
            CACHE.remove(key)
        } else {
            CACHE.put(key, value)
        }
        // Only the disk write is deferred, and a failure here is logged, not rethrown to the
        // caller of set.
        getSharedPreferences()
                .subscribeOn(SCHEDULER)
                .subscribe(Consumer {
                    if (value == null) {
                        it.edit().remove(key).apply()
                    } else {
                        it.edit().apply {
                            putValue(kClass, value, key)
                            apply()
                        }
                    }
                }, Consumer {
                    it.printStackTrace()
                    Log.d("Preference", "====> jdoe saveNewValue error!", it)
                })
    }

    inline fun <reified T : Any> get(key: String, value: T? = null): T? {
        var ret: T? = value
        val cached = CACHE.get(key)
        val kClass = T::class
        return try {
            // A cached entry of another type is ignored and the file is read instead; the value
            // read from the file is not put back into the cache.
            if (kClass.isInstance(cached)) {
                ret = cached as T
            } else {
                // With a null default, a missing Int key gives -1 rather than null, because
                // getFromPreference substitutes its own fallback.
                ret = preferences.getFromPreference(kClass, value, key)
            }
            ret
        } catch (t: Throwable) {
            ret //保底
        }
    }

    @SuppressLint("ApplySharedPref")
    fun removeValue(key: String) {
        CACHE.remove(key)
        getSharedPreferences()
                .subscribeOn(SCHEDULER)
                .subscribe(Consumer {
                    // commit blocks only the scheduler thread, never the caller's.
                    it.edit().remove(key).commit()
                }, Consumer {
                    Timber.e(it, "removeValue error!")
                })
    }

    /**
     * Captures T::class at the call site, because the non-inline overload needs the class passed
     * explicitly.
     */
    protected inline fun <reified T : Any> bind(key: String, noinline default: () -> T?): ReadWriteProperty<PreferenceHolder, T?> {
        return bind(T::class, key, default)
    }

    protected fun <T : Any> bind(clazz: KClass<T>, key: String, default: () -> T?): ReadWriteProperty<PreferenceHolder, T?> {
        return PreferenceFieldDelegate(clazz, key, default)
    }

}
