package fm.castbox.live.model.event.im.message.content.local

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A content made on this device and dispatched to the local listeners only.
 */
open class LocalMessageContent : MessageContent(ContentType.LOCAL, null, null)
