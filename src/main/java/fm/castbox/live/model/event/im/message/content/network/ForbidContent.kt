package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:Forbid" message; only its sender is read.
 */
class ForbidContent : MessageContent(ContentType.FORBID, null, "CB:Chatroom:Forbid")
