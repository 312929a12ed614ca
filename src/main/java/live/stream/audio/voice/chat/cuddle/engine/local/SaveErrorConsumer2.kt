/*
 * Reports a failed save by printing the received error and writing it to the debug log.
 */
package live.stream.audio.voice.chat.cuddle.engine.local

import android.util.Log
import io.reactivex.functions.Consumer

/**
 * Save error consumer
 */
object SaveErrorConsumer2 : Consumer<Any?> {
    /**
     * A null or non-Throwable argument fails the cast and throws.
     */
    override fun accept(t: Any?) {
        (t as Throwable).apply {
            printStackTrace()
            Log.d("Preference", "====> jdoe saveNewValue error!", this)
        }
    }
}
