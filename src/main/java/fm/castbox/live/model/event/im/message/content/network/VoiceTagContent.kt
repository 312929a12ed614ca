package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:VoiceTag" message; only its sender is read.
 */
class VoiceTagContent : MessageContent(ContentType.VOICE_TAG, null, "CB:Chatroom:VoiceTag")
