/*
 * Error handler for follow requests that passes each throwable to Logger with a fixed message.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.follow

import app.log.Logger
import io.reactivex.functions.Consumer

internal object FollowErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.log(throwable, "follow error!")
    }

}
