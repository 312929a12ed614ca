/*
 * Maps a Kotlin class, matched by its simple name, to the matching typed SharedPreferences getter
 * or putter. Only String, Int, Long, Float and Boolean are handled; any other class throws an
 * Error.
 */
package fm.castbox.local.data

import android.content.SharedPreferences
import kotlin.reflect.KClass

fun SharedPreferences.Editor.putValue(clazz: KClass<*>, value: Any, key: String) {
    when (clazz.simpleName) {
        "String" -> putString(key, value as String)
        "Int" -> putInt(key, value as Int)
        "Long" -> putLong(key, value as Long)
        "Float" -> putFloat(key, value as Float)
        "Boolean" -> putBoolean(key, value as Boolean)
        else -> throw Error("Not found type!")
    }
}

/**
 * A null default is replaced by a per-type fallback. For example, a missing Long key with a null
 * default returns -1L, and a missing Boolean key returns false.
 */
fun <T : Any> SharedPreferences.getFromPreference(
        clazz: KClass<T>,
        default: T?,
        key: String
): T = when (clazz.simpleName) {
    "String" -> getString(key, (default ?: "") as String) as T
    "Int" -> getInt(key, (default ?: -1) as Int) as T
    "Long" -> getLong(key, (default ?: -1L) as Long) as T
    "Float" -> getFloat(key, (default ?: -1.0F) as Float) as T
    "Boolean" -> getBoolean(key, (default ?: false) as Boolean) as T
    else -> throw Error("Not found type!")
}

/**
 * Writes one value to the preference file (a null value removes the key); the write is applied
 * asynchronously.
 */
fun putToPreference(preferences: SharedPreferences, clazz: KClass<*>, value: Any?, key: String) {
    // Unlike PreferenceHolder.set, this leaves the shared cache untouched, so a holder's get can
    // still return an earlier cached value for the key.
    preferences.edit().apply {
        if (value == null) remove(key) else putValue(clazz, value, key)
        apply()
    }
}
