/*
 * Stateless singleton action that calls disconnect on the engine it receives.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

object DisconnectAction : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.disconnect()
    }
}
