/*
 * Action that passes its stored JoinVideoChatRequest unchanged to joinVideoChat on the given
 * engine.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.JoinVideoChatRequest

class JoinVideoChatAction(private val request: JoinVideoChatRequest) : (LiveEngineWrapper) -> Unit {
    override fun invoke(it: LiveEngineWrapper) {
        it.joinVideoChat(request)
    }
}
