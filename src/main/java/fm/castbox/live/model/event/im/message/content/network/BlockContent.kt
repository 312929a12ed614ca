package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:Block" message; only its sender is read.
 */
class BlockContent : MessageContent(ContentType.BLOCK, null, "CB:Chatroom:Block")
