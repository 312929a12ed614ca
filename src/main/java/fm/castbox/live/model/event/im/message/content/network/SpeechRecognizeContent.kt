package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:SpeechRecognize" message; only its sender is read.
 */
class SpeechRecognizeContent : MessageContent(ContentType.SPEECH_RECOGNIZE, null, "CB:Chatroom:SpeechRecognize")
