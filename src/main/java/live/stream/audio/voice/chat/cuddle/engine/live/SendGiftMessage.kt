/*
 * Holds gift id, count, pid, an optional target user and an effect flag, and on invoke packs them
 * into one GiftContent sent through sendMessage.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.event.im.message.content.network.GiftContent

internal class SendGiftMessage constructor(
    private val giftId: Int,
    private val count: Int,
    private val pid: Int,
    private val targetUserInfo: UserInfo?,
    private val isEffectFinish: Boolean
) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        // A null targetUserInfo gives null uid and name in the content, and the third argument is
        // always an empty string.
        liveEngine.sendMessage(
            GiftContent(
                giftId,
                count,
                "",
                pid,
                targetUserInfo?.uid,
                targetUserInfo?.name,
                isEffectFinish
            )
        )
    }
}
