/*
 * Action that sends one ComboGiftContent through the engine it is applied to, built from the
 * stored gift id, count and pid.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.event.im.message.content.network.ComboGiftContent

class ComboGiftAction(
    private val giftId: Int,
    private val count: Int,
    private val pid: Int,
    private val targetUserInfo: UserInfo?
) : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        // A null targetUserInfo sends both uid and name as null, and the third argument is always
        // an empty string.
        liveEngine.sendMessage(
            ComboGiftContent(
                giftId, count, "", pid, targetUserInfo?.uid, targetUserInfo?.name
            )
        )
    }
}
