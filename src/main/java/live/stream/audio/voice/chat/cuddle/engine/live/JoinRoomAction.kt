/*
 * Action that passes its stored JoinRequest unchanged to joinRoom on the given engine.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.JoinRequest

class JoinRoomAction(private val request: JoinRequest) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.joinRoom(request)
    }
}
