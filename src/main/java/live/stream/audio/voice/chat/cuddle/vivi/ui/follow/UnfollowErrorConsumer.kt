/*
 * Error handler for unfollow requests that passes each throwable to Logger.report with a fixed
 * message.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.follow

import app.log.Logger
import io.reactivex.functions.Consumer

internal object UnfollowErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) {
        Logger.report(throwable, "unfollowUser error!")
    }

}
