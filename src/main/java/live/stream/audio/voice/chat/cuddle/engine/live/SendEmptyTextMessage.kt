/*
 * Stateless action that sends a FollowContent, built from an empty string, through the wrapper's
 * sendMessage.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.event.im.message.content.network.FollowContent

internal object SendEmptyTextMessage : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.sendMessage(FollowContent(""))
    }
}
