/*
 * Stateless function object that prints the stack trace of a throwable.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

internal object StackTracePrinterC : (Throwable) -> Unit {

    override fun invoke(it: Throwable) {
        it.printStackTrace()
    }
}
