/*
 * Turns the wrapper's speakerphone on or off to match the flag fixed at construction.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

internal class SetEngineEnabled(private val enable: Boolean) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.setEnableSpeakerphone(enable)
    }
}
