package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A content that goes over the IM network as built.
 */
abstract class NetworkContent(contentType: ContentType?, messageType: String?) :
    MessageContent(contentType, null, messageType)
