package fm.castbox.live.model.event.im.action

import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.im.base.IMEventType

/**
 * The IM connection was closed because the account logged in on another client.
 */
class IMDisconnectedEvent : IMEvent(IMEventType.ACTION)
