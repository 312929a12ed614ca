/*
 * Returns the shared, lazily built Gson held by JsonCodec.
 */
package fm.castbox.net.json

import com.google.gson.Gson
import fm.castbox.net.JsonCodec

object GsonFactory {
    @JvmStatic
    fun get(): Gson = JsonCodec.gson
}
