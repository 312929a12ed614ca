/*
 * Sends a MessageContent as a signal message addressed to one LiveUserInfo, both fixed at
 * construction.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.event.im.message.content.MessageContent

internal class SendContentToDest(
    private val content: MessageContent,
    private val dest: LiveUserInfo
) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        // Goes through sendSignalMessage rather than sendMessage.
        liveEngine.sendSignalMessage(content, dest)
    }
}
