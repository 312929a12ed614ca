/*
 * Stateless action that tells the given engine wrapper to connect voice.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

internal object ClearEngine : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.connectVoice()
    }
}
