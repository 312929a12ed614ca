package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:Leave" message; only its sender is read.
 */
class LeaveContent : MessageContent(ContentType.LEAVE, null, "CB:Chatroom:Leave")
