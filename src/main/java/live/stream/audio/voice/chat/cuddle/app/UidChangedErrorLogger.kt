/*
 * Logs errors from the distinct-uid stream at error level, with both the stack trace and the
 * message.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import timber.log.Timber

object UidChangedErrorLogger : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        Timber.e(err, "distinctUntil uid Changed err %s", err.message)
    }
}
