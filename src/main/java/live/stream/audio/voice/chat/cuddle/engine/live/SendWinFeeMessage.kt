/*
 * Pairs a UserInfo with an integer winFee in a LuckyWheelWinContent and sends it through the
 * wrapper's sendMessage.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.event.im.message.content.network.LuckyWheelWinContent

internal class SendWinFeeMessage(private val userInfo: UserInfo, private val winFee: Int) :
    (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        // A new content object is built on every invoke.
        liveEngine.sendMessage(LuckyWheelWinContent(userInfo, winFee))
    }
}
