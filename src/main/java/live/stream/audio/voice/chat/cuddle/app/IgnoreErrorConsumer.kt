/*
 * Error callback that drops every throwable it receives and logs nothing.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

object IgnoreErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {}
}
