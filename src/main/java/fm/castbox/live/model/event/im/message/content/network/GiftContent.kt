package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A gift sent in a room: count times gift giftId of product pid, to the receiver (none means the
 * host). Every parameter has a default so that Gson builds it through the constructor and
 * contentType is GIFT on the receiving side too.
 */
class GiftContent(
    @SerializedName("gift_id")
    val giftId: Int = 0,
    @SerializedName("count")
    var count: Int = 0,
    @SerializedName("extra")
    val extra: String? = null,
    @SerializedName("pid")
    val pid: Int = 0,
    @SerializedName("receiver_uid")
    val receiverUid: Int? = null,
    @SerializedName("receiver_name")
    val receiverName: String? = null,
    @SerializedName("effect_finish")
    val isEffectFinish: Boolean = false,
    @SerializedName("combo")
    val combo: Boolean? = null,
    @SerializedName("combo_id")
    val comboId: String? = null,
    @SerializedName("combo_count")
    val comboCount: Int = 0,
    @SerializedName("content")
    val content: String? = null
) : MessageContent(ContentType.GIFT, null, "CB:Chatroom:GiftV2") {

    /**
     * Set, on the effect still showing, when the same sender's effect-finish message of this gift
     * arrives; never sent.
     */
    @Transient
    var isUpdatable: Boolean = false

    override fun toString(): String =
        "GiftContent(giftId=$giftId, count=$count, pid=$pid, receiverUid=$receiverUid, receiverName=$receiverName, isEffectFinish=$isEffectFinish, combo=$combo, userInfo=$userInfo)"
}
