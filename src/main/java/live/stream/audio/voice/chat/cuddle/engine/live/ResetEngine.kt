/*
 * Stateless action that tells the engine wrapper to switch camera.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

internal object ResetEngine : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.switchCamera()
    }
}
