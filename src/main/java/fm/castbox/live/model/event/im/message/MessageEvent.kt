/*
 * Wraps one message with its direction, typed content, sent and received times, and optional
 * sender, id, target and offline flag, and always reports IMEventType.MESSAGE to the base class.
 * The sender's user info comes from the content, so it is null whenever content is null.
 */
package fm.castbox.live.model.event.im.message

import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.im.base.IMEventType
import fm.castbox.live.model.event.im.message.content.MessageContent

open class MessageEvent<T : MessageContent>(
        val msgDir: MessageDirectional,
        val content: T?,
        val sentTime: Long,
        val receivedTime: Long,
        val senderUserId: String? = null,
        val messageId: Int = 0,
        val targetUid: String? = null,
        val isOfflineMsg: Boolean? = false
) : IMEvent(IMEventType.MESSAGE) {

    /**
     * Computed on each read, so it follows the content's current userInfo.
     */
    val userInfo: LiveUserInfo? get() {
        return content?.userInfo
    }

    /**
     * Leaves out sender, messageId, targetUid and the offline flag.
     */
    override fun toString(): String {
        return "MessageEvent(msgDir=$msgDir, content=$content, sentTime=$sentTime, receivedTime=$receivedTime, eventType:$eventType)"
    }
}
