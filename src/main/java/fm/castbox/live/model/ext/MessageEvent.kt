/*
 * Builds MessageEvent instances: a shared invalid placeholder with unknown direction and both
 * times set to -1, plus factory functions that pass content and metadata straight to the
 * MessageEvent constructor. The two-argument overload stamps the times from the current clock and
 * defers to the full overload.
 */
package fm.castbox.live.model.ext

import fm.castbox.live.model.event.im.message.InvalidContents
import fm.castbox.live.model.event.im.message.MessageDirectional
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.UnknownContent
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A single top-level instance, created once and shared by every caller that reads it.
 */
val InvalidMessageEvent: MessageEvent<UnknownContent> = MessageEvent(
    MessageDirectional.UNKNOWN,
    InvalidContents.getInvalidContent(),
    -1,
    -1)

fun toCustomMessageEvent(msgDir: MessageDirectional,
                         content: MessageContent,
                         sentTime: Long,
                         receivedTime: Long,
                         senderUserId: String? = null,
                         messageId: Int = 0,
                         targetUid: String? = null,
                         isOfflineMsg: Boolean = false): MessageEvent<*> {
    return MessageEvent(msgDir,
        content,
        sentTime, receivedTime,
        senderUserId, messageId, targetUid, isOfflineMsg)
}

fun toCustomMessageEvent(msgDir: MessageDirectional,
                        content: MessageContent): MessageEvent<*> {

    // One clock reading fills both sentTime and receivedTime, so the two are always equal here,
    // and isOfflineMsg keeps its default of false.
    val currentTime = System.currentTimeMillis()
    return toCustomMessageEvent(msgDir, content,
        currentTime, currentTime,
        null, 0, null)
}
