/*
 * Logs only the error's message at debug level, so the stack trace is not recorded.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import timber.log.Timber

object AdsIdErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        Timber.d("get ads_id error %s", error.message)
    }
}
