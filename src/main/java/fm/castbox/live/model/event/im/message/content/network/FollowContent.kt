/*
 * Content for a follow message, mapped by Gson, carrying only a required extra string and tagged
 * with ContentType.FOLLOW.
 */
package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

class FollowContent(
        @SerializedName("extra") val extra: String
) : MessageContent(ContentType.FOLLOW, null, "CB:Chatroom:Follow")
