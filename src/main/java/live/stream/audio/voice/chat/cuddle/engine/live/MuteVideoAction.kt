/*
 * Action that forwards its stored muted flag to muteVideo on the given engine.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

class MuteVideoAction(private val muted: Boolean) : (LiveEngineWrapper) -> Unit {
    override fun invoke(it: LiveEngineWrapper) {
        it.muteVideo(muted)
    }
}
