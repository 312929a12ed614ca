package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import a.a.a

object AdsIdErrorLogger : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        // Only the error message is passed, not the throwable, so no stack trace reaches it.
        a.a("get ads_id error %s", error.message)
    }
}
