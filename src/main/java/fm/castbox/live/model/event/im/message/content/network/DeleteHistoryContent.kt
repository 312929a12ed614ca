/*
 * Content listing the direct messages to delete, each by its message id; it passes null as
 * message_type.
 */
package fm.castbox.live.model.event.im.message.content.network

import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * The direct messages to delete from the history.
 */
class DeleteHistoryContent(
    @SerializedName("messages")
    private val messages: List<Message>? = null
) : MessageContent(ContentType.DELETE_HISTORY, null, null) {

    /**
     * Returns null when the "messages" key was absent or null.
     */
    fun getMessages(): List<Message>? = messages

    /**
     * Each entry carries only message_id, which stays 0 when the key is missing.
     */
    class Message(
        @SerializedName("message_id")
        private val messageId: Int = 0
    ) {
        fun getMessageId(): Int = messageId
    }
}
