/*
 * Action that sends one GameScoreContent built from pid, score and an optional target uid, with
 * its last flag always true.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.event.im.message.content.network.GameScoreContent

class GameScoreAction(
    private val pid: Int,
    private val score: Double,
    private val targetUid: Int?
) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.sendMessage(GameScoreContent(pid, score, targetUid, true))
    }
}
