/*
 * Stateless action that tells the engine wrapper to connect IM.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

internal object StartEngine : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.connectIM()
    }
}
