/*
 * Action that forwards its stored muted flag to muteAllAudioStream on the given engine.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

class MuteAllAudioAction(private val muted: Boolean) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.muteAllAudioStream(muted)
    }
}
