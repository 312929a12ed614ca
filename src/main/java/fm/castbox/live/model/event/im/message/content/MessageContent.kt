package fm.castbox.live.model.event.im.message.content

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.event.im.message.ContentType

/**
 * Body of an IM message, written to and read from JSON with Gson. messageType ("message_type")
 * names the content class on the wire; userInfo is the sender. contentType is transient: it comes
 * from the class alone and never from the JSON, so a sender cannot relabel its content.
 */
abstract class MessageContent(
    @Transient
    val contentType: ContentType?,
    @SerializedName("user_info")
    var userInfo: LiveUserInfo?,
    @SerializedName("message_type")
    val messageType: String? = null
) {

    /** Local handling when the engine receives the message; nothing by default. */
    open fun process() {
    }
}
