/*
 * Stateless singleton action that calls stopAudioMixing on the engine it receives.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

object StopAudioMixingAction : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.stopAudioMixing()
    }
}
