package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:AddStar" message; only its sender is read.
 */
class AddStarContent : MessageContent(ContentType.ADD_STAR, null, "CB:Chatroom:AddStar")
