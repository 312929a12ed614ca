package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import a.a.a

object GenericErrorLogger : Consumer<Throwable> {
    override fun accept(err: Throwable) {
        // The throwable goes along with its message, which fills %s and may be null.
        a.c(err, "err %s", err.message)
    }
}
