/*
 * Holds one EventHandler and, when invoked with an engine wrapper, unregisters that handler from
 * it.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.handler.EventHandler

internal class RegisterMessageHandler(private val handler: EventHandler) :
    (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.unregister(handler)
    }
}
