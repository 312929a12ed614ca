/*
 * Stateless singleton action that calls disconnectVoice on the engine it receives.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

object DisconnectVoiceAction : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.disconnectVoice()
    }
}
