/*
 * Sends a GameScoreContent of pid, score and optional targetUid through sendSelfMessage, naming
 * the given LiveUserInfo as sender.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.event.im.message.content.network.GameScoreContent

internal class SendScoredMessage(
    private val pid: Int,
    private val score: Double,
    private val targetUid: Int?,
    private val sender: LiveUserInfo
) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        // A null targetUid is passed into the content as it is.
        liveEngine.sendSelfMessage(GameScoreContent(pid, score, targetUid), sender)
    }
}
