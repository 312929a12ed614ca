/*
 * Logs any error at error level with its stack trace, and also puts its message into the log text.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import timber.log.Timber

object ErrorMessageLogger : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        Timber.e(err, "error: %s", err.message)
    }
}
