package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * One more hit of a gift combo.
 */
class ComboGiftContent(
    @SerializedName("gift_id")
    val giftId: Int = 0,
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("extra")
    val extra: String? = null,
    @SerializedName("pid")
    val pid: Int = 0,
    @SerializedName("receiver_uid")
    val receiverUid: Int? = null,
    @SerializedName("receiver_name")
    val receiverName: String? = null
) : MessageContent(ContentType.COMBO_GIFT, null, "CB:Chatroom:ComboGiftV2")
