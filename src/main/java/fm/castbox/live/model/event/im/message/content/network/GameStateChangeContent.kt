package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:GameStateChange" message; only its sender is read.
 */
class GameStateChangeContent : MessageContent(ContentType.GAME_STATE_CHANGE, null, "CB:Chatroom:GameStateChange")
