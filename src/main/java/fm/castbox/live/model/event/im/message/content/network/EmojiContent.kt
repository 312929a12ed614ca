package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:Welcome" message; only its sender is read.
 */
class EmojiContent : MessageContent(ContentType.EMOJI, null, "CB:Chatroom:Welcome")
