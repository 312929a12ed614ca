package live.stream.audio.voice.chat.cuddle.ui.gift

import io.reactivex.functions.Consumer

/**
 * Logs the failed video gift send's stack trace; the screen does not change.
 */
internal object ErrorLogConsumerA : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
