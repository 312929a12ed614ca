/*
 * Action that forwards its stored muted flag to muteLocalAudioStream on the given engine.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

class MuteLocalAudioAction(private val muted: Boolean) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.muteLocalAudioStream(muted)
    }
}
