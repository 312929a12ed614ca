/*
 * Carries a share chat message. Gson maps its user and extra fields from the JSON keys of the same
 * names.
 */
package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * When built in code, extra is null unless it is given, and it cannot be changed afterwards.
 */
class ShareContent(
    @SerializedName("user")
    val user: UserInfo,

    @SerializedName("extra")
    val extra: String? = null
) : MessageContent(ContentType.SHARE, null, "CB:Chatroom:Share")
