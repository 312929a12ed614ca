/*
 * Action that hands its stored IMessageEventCallback to observeMessage on the engine it is applied
 * to.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.handler.IMessageEventCallback

class ObserveMessageAction(private val callback: IMessageEventCallback) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.observeMessage(callback)
    }
}
