/*
 * Wraps a UserInfo in a ShareContent and sends it through the wrapper's sendMessage each time it
 * is invoked.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.event.im.message.content.network.ShareContent

internal class SendUserInfoMessage(private val userInfo: UserInfo) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.sendMessage(ShareContent(userInfo))
    }
}
