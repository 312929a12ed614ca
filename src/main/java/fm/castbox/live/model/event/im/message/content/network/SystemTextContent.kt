/*
 * A plain system line with the default look, unlike SystemColorTextContent; its message_type is
 * null.
 */
package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

class SystemTextContent(
    @SerializedName("text")
    val text: String? = null
) : MessageContent(ContentType.SYSTEM_TEXT, null, null)
