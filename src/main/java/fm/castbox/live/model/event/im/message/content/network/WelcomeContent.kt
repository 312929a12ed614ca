package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Greets the user named by userInfo, who just came in.
 */
class WelcomeContent : MessageContent(ContentType.WELCOME, null, "CB:Chatroom:Welcome")
