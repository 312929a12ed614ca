/*
 * Logs the Twitter initialization error at error level with Timber, stack trace included.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import timber.log.Timber

object TwitterErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Timber.e(throwable, "initialize twitter error!")
    }
}
