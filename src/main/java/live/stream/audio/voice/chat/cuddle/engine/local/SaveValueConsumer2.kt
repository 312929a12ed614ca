package live.stream.audio.voice.chat.cuddle.engine.local

import android.content.SharedPreferences
import io.reactivex.functions.Consumer
import fm.castbox.local.data.PreferenceHolder
import fm.castbox.local.data.putValue
import kotlin.reflect.KClass

/**
 * Save value consumer
 *
 * @property holder the preference holder
 * @property value the preference value
 * @property key the preference key
 * @property kClass the preference value kotlin type
 */
class SaveValueConsumer2(
    private val holder: PreferenceHolder,
    private val value: Any?,
    private val key: String,
    private val kClass: KClass<*>
) : Consumer<Any?> {
    override fun accept(t: Any?) {
        // The local copy lets the property smart-cast to non-null below.
        val value = value
        // A null value removes the key, and t is never cast on that path.
        if (value == null) {
            holder.removeValue(key)
        } else {
            (t as SharedPreferences)
                .edit()
                .apply {
                    putValue(kClass, value, key)
                    // Writes asynchronously, so a failed write is not reported here.
                    apply()
                }
        }
    }
}
