package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A content sent unchanged through the regular message path.
 */
abstract class PlainContent(contentType: ContentType?, messageType: String?) :
    MessageContent(contentType, null, messageType)
