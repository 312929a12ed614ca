/*
 * Content for an admin message, mapped by Gson: whether the user is an admin, which user it is,
 * and optional extra text. The superclass gets ContentType.ADMIN, null as its second argument and
 * a fixed tag string.
 */
package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

class AdminContent(
        @SerializedName("admin") val admin: Boolean,
        @SerializedName("user") val user: UserInfo,
        @SerializedName("extra") val extra: String? = null
) : MessageContent(ContentType.ADMIN, null, "CB:Chatroom:Admin")
