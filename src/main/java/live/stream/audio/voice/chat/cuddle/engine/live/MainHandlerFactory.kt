/*
 * Singleton factory where each call returns a new Handler bound to the Android main looper.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import android.os.Handler
import android.os.Looper

object MainHandlerFactory : () -> Handler {

    override fun invoke(): Handler {
        return Handler(Looper.getMainLooper())
    }
}
