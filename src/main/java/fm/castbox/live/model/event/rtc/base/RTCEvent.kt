/*
 * Abstract base for RTC events, each fixing its RTCAction at construction.
 */
package fm.castbox.live.model.event.rtc.base

import fm.castbox.live.model.event.base.Event

abstract class RTCEvent(val action: RTCAction) : Event()
