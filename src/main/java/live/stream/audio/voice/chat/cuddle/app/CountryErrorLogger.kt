/*
 * Logs each error from observeCountry at error level with Timber, stack trace included.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import timber.log.Timber

object CountryErrorLogger : Consumer<Throwable> {

    override fun accept(err: Throwable) {
        Timber.e(err, "observeCountry")
    }
}
