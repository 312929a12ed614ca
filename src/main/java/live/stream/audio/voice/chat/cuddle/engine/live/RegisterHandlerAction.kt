/*
 * Action that hands its stored EventHandler to register on the engine it is applied to.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.handler.EventHandler

class RegisterHandlerAction(private val handler: EventHandler) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.register(handler)
    }
}
