/*
 * Identical to ThrowablePrinter: it prints the stack trace to standard error.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

object ThrowableStackTracePrinter : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        it.printStackTrace()
    }
}
