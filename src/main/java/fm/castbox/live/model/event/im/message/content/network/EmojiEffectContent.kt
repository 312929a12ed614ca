package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:Emoji" message; only its sender is read.
 */
class EmojiEffectContent : MessageContent(ContentType.EMOJI_EFFECT, null, "CB:Chatroom:Emoji")
