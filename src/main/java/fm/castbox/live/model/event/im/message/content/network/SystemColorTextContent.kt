package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A system line with its own size (sp, 0 keeps the default) and colour ("#rrggbb").
 */
class SystemColorTextContent(
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("text_size")
    val textSize: Int = 0,
    @SerializedName("text_color")
    val textColor: String? = null
) : MessageContent(ContentType.SYSTEM_COLOR_TEXT, null, "CB:Chatroom:SystemText")
