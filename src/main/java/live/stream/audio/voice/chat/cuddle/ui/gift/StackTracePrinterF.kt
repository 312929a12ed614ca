/*
 * RxJava error consumer that prints the stack trace of each throwable it receives.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import io.reactivex.functions.Consumer

internal object StackTracePrinterF : Consumer<Throwable> {

    /**
     * Delegates to logError, which callers can also invoke directly.
     */
    override fun accept(t: Throwable) {
        logError(t)
    }

    fun logError(it: Throwable) {
        it.printStackTrace()
    }
}
