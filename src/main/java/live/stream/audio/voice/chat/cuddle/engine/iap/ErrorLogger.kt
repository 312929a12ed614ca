/*
 * Turns any Throwable into an RxJava error consumer that prints its stack trace.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap

import io.reactivex.functions.Consumer

internal object ErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        logError(it)
    }

    fun logError(it: Throwable) {
        it.printStackTrace()
    }
}
