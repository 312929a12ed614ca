package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.data.topfans.LiveUser
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A big gift announced in every room, with the room it was sent in.
 */
class GlobalGiftContent(
    @SerializedName("from_user")
    val fromUser: LiveUser? = null,
    @SerializedName("to_user")
    val toUser: LiveUser? = null,
    @SerializedName("room_id")
    val roomId: String? = null,
    @SerializedName("event_item")
    val eventItem: String? = null,
    @SerializedName("event_detail")
    val eventDetail: String? = null
) : MessageContent(ContentType.GLOBAL_GIFT, null, "CB:Chatroom:GlobalGift")
