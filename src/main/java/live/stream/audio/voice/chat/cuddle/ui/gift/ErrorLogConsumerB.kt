/*
 * Prints the stack trace of any Throwable passed to it and nothing more.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import io.reactivex.functions.Consumer

internal object ErrorLogConsumerB : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
