/*
 * Holds one Gson with default settings, built on first use; lazy's default mode makes that first
 * build thread-safe. Every accessor here, including the nested ones, returns that same instance.
 */
package fm.castbox.net

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/** The one Gson the app's network and storage code share. */
object JsonCodec {

    @JvmStatic
    val gson: Gson by lazy { GsonBuilder().create() }

    @JvmStatic
    fun get(): Gson = gson

    @JvmStatic
    fun gson(): Gson = gson

    object GsonFactory {
        @JvmStatic
        fun create(): Gson = gson

        @JvmStatic
        fun get(): Gson = gson

        @JvmStatic
        fun getGson(): Gson = gson

        @JvmStatic
        fun getInstance(): Gson = gson
    }
}
