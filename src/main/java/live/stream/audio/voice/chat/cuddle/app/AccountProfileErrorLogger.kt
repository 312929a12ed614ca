package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import a.a.a

object AccountProfileErrorLogger : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // The throwable is passed with a fixed label and no format arguments.
        a.b(it, "getAccountProfile error!")
    }
}
