/*
 * Backs a nullable property of a PreferenceHolder with the shared PreferenceHolder.CACHE and the
 * holder's SharedPreferences, both under one key. A read uses the cached entry when it is an
 * instance of clazz, and otherwise blocks on the preferences, falling back to default. A write
 * updates the cache at once, then queues the edit on PreferenceHolder.SCHEDULER and reports
 * failures to SaveErrorHandler.
 */
package fm.castbox.local.data

import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class PreferenceFieldDelegate<T : Any>(private val clazz: KClass<T>, private val key: String,
                                       private val default: () -> T?) : ReadWriteProperty<PreferenceHolder, T?> {
    private var field: T? = null
    override fun getValue(thisRef: PreferenceHolder, property: KProperty<*>): T? {
        field = readValue(thisRef, property)
        return field
    }

    override fun setValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T?) {
        field = value
        saveNewValue(thisRef, property, value)
    }

    private fun saveNewValue(thisRef: PreferenceHolder, property: KProperty<*>, value: T?) {
        // The cache changes before the queued edit, so a read right after a set sees the new value
        // even if the edit has not run yet.
        PreferenceHolder.CACHE.also { it ->
            if (value != null) {
                it.put(key, value)
            } else {
                it.remove(key)
            }
        }

        thisRef.getSharedPreferences().observeOn(PreferenceHolder.SCHEDULER).subscribe({ sp ->
            if (value == null) {
                // Null clears the key from the preferences, in order with earlier queued writes.
                sp!!.edit().remove(key).apply()
            } else {
                sp!!.edit().also { editor ->
                    editor.putValue(clazz, value, key)
                }.apply()
            }
        }, SaveErrorHandler)
    }

    // Uses the cached value when it has the expected type, otherwise loads it from the preferences;
    // any failure falls back to the default.
    private fun readValue(thisRef: PreferenceHolder, property: KProperty<*>): T? {
        var temp = PreferenceHolder.CACHE[key]
        try {
            // isInstance is false for null, so a missing entry also goes to the preferences. The
            // loaded value is not put into the cache, so later reads load it again.
            if (!clazz.isInstance(temp)) {
                thisRef.getSharedPreferences().observeOn(PreferenceHolder.SCHEDULER)
                        .map { loadResult(it, property) }.blockingGet().let {
                            temp = it.value
                        }
            }
        } catch (e: Throwable) {
            temp = default()
        }

        return temp as T?
    }

    private fun loadResult(sp: SharedPreferences, property: KProperty<*>): Result<T?> {
        return Result(if (sp.contains(key)) {
            sp.getFromPreference(clazz, default(), key)
        } else {
            default()
        })
    }

    /**
     * Wraps the value so the mapped Single never emits null, which RxJava 2 rejects.
     */
    private inner class Result<T>(val value: T?)
}
