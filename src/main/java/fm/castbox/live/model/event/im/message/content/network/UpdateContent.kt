package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:Update" message; only its sender is read.
 */
class UpdateContent : MessageContent(ContentType.UPDATE, null, "CB:Chatroom:Update")
