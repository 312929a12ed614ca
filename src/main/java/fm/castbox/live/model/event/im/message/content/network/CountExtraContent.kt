/*
 * Content sent as "CB:Chatroom:CountExtra": a count with an optional extra string; defaults leave
 * 0 and null when keys are missing.
 */
package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

class CountExtraContent(
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("extra")
    val extra: String? = null
) : MessageContent(ContentType.COUNT_EXTRA, null, "CB:Chatroom:CountExtra")
