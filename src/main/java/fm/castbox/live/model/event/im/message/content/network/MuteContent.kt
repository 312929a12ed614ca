package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:Mute" message; only its sender is read.
 */
class MuteContent : MessageContent(ContentType.MUTE, null, "CB:Chatroom:Mute")
