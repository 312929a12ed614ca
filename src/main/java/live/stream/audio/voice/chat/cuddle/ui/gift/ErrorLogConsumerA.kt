package live.stream.audio.voice.chat.cuddle.ui.gift

import io.reactivex.functions.Consumer

/**
 * Logs the stack trace of a failed gift send (video, room or post) or combo flush timer; the
 * screen does not change and a cached combo stays unsent.
 */
internal object ErrorLogConsumerA : Consumer<Throwable> {

    @Throws(Exception::class)
    override fun accept(throwable: Throwable) {
        throwable.printStackTrace()
    }
}
