package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A user liked the room.
 */
class LikeContent(
    @SerializedName("user")
    val liveUserInfo: LiveUserInfo? = null
) : MessageContent(ContentType.LIKE, null, "CB:Chatroom:Like")
