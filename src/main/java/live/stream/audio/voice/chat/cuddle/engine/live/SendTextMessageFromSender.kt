/*
 * Sends text as a TextContent through sendSelfMessage, naming an explicit LiveUserInfo as the
 * sender.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.event.im.message.content.network.TextContent

internal class SendTextMessageFromSender(
    private val text: String,
    private val sender: LiveUserInfo
) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        // The second TextContent argument is always an empty string here.
        liveEngine.sendSelfMessage(TextContent(text, ""), sender)
    }
}
