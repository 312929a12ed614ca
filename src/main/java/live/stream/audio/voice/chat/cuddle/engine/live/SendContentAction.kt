/*
 * Action that sends an already built NetworkContent unchanged through sendMessage on the engine it
 * is applied to.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.event.im.message.content.network.NetworkContent

class SendContentAction(private val content: NetworkContent) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.sendMessage(content)
    }
}
