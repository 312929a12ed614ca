/*
 * Logs any throwable it receives at error level with Timber, with the text "getAccountProfile
 * error!".
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import timber.log.Timber

object AccountProfileErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        Timber.e(it, "getAccountProfile error!")
    }
}
