/*
 * Keeps a count and an extra string and, on invoke, sends them as a CountExtraContent through
 * sendMessage.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.event.im.message.content.network.CountExtraContent

internal class SendCountExtraMessage(private val count: Int, private val extra: String) :
    (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        // A new content object is built on every invoke.
        liveEngine.sendMessage(CountExtraContent(count, extra))
    }
}
