/*
 * Chat text sent as "CB:Chatroom:Text" with an optional extra string; both default to null, so a
 * missing key leaves null.
 */
package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A chat line typed by a user.
 */
class TextContent(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("extra")
    val extra: String? = null
) : MessageContent(ContentType.TEXT, null, "CB:Chatroom:Text") {
    /**
     * Leaves out the sender's userInfo.
     */
    override fun toString(): String = "TextContent(text=$text, extra=$extra)"
}
