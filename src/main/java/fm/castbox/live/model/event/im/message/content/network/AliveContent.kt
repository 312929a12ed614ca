/*
 * Content for an alive message, mapped by Gson, carrying a timestamp and optional extra text,
 * tagged with ContentType.ALIVE and its own tag string.
 */
package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

class AliveContent(
        @SerializedName("timestamp") val timestamp: Long,
        @SerializedName("extra") val extra: String? = null
) : MessageContent(ContentType.ALIVE, null, "CB:Chatroom:Alive")
