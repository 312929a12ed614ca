package fm.castbox.live.model.event.im.message.content.local

import fm.castbox.live.model.event.im.message.ContentType
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * Local notice of a gift reward; shown is set once its impression was logged.
 */
class GiftRewardContent : MessageContent(ContentType.GIFT_REWARD, null, null) {
    var shown: Boolean = false
}
