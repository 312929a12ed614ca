/*
 * Function object that, when applied to a LiveEngineWrapper, sends the stored admin flag and user
 * together as one AdminContent message.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.event.im.message.content.network.AdminContent

class AdminMessageAction(
    private val isAdmin: Boolean,
    private val userInfo: UserInfo
) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.sendMessage(AdminContent(isAdmin, userInfo))
    }
}
