package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Received "CB:Chatroom:FlyComment" message; only its sender is read.
 */
class FlyCommentContent : MessageContent(ContentType.FLY_COMMENT, null, "CB:Chatroom:FlyComment")
