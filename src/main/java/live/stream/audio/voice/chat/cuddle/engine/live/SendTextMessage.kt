/*
 * Sends the given string as a TextContent through sendMessage, with an empty string as the second
 * argument.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.event.im.message.content.network.TextContent

internal class SendTextMessage(private val message: String) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.sendMessage(TextContent(message, ""))
    }
}
