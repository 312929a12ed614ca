/*
 * Stateless singleton action that calls test on the engine it receives.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

object TestAction : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.test()
    }
}
