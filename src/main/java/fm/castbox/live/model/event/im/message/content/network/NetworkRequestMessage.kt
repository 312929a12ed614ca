package fm.castbox.live.model.event.im.message.content.network

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A private direct message ("CB:Private:Dm"), accepted from any peer.
 */
class NetworkRequestMessage : MessageContent(ContentType.NETWORK_REQUEST, null, "CB:Private:Dm")
