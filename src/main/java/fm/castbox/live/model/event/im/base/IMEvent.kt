/*
 * Base for IM events; each subclass fixes its IMEventType when it is constructed.
 */
package fm.castbox.live.model.event.im.base

import fm.castbox.live.model.event.base.Event

abstract class IMEvent(val eventType: IMEventType) : Event()
