/*
 * Carries a lucky-wheel win chat message. Gson fills the winning user, the prize amount and
 * optional extra text from the JSON keys user, win_fee and extra.
 */
package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

class LuckyWheelWinContent(
    // 中奖用户信息
    @SerializedName("user")
    val user: UserInfo,

    // 中奖奖金
    @SerializedName("win_fee")
    val winFee: Int,

    @SerializedName("extra")
    var extra: String? = null
) : MessageContent(ContentType.LUCKY_WHEEL_WIN, null, "CB:Chatroom:LuckyWheelWin") {

    /**
     * Prints all three constructor fields and leaves out anything held by the MessageContent base.
     */
    override fun toString(): String {
        return "LuckyWheelWinContent(user=$user, winFee=$winFee, extra=$extra)"
    }
}
