package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * The live liveId has ended.
 */
class EndContent(
    @SerializedName("live_id")
    val liveId: String? = null
) : MessageContent(ContentType.END, null, "CB:Chatroom:End")
