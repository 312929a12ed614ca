/*
 * Holds a prebuilt PlainContent and passes it unchanged to the wrapper's sendMessage on each
 * invoke.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.event.im.message.content.network.PlainContent

internal class SendContentMessage(private val content: PlainContent) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.sendMessage(content)
    }
}
