/*
 * Wraps an RTC error code in an event tagged ERROR.
 */
package fm.castbox.live.model.event.rtc

import fm.castbox.live.model.event.rtc.base.RTCAction
import fm.castbox.live.model.event.rtc.base.RTCEvent

/**
 * RTC报错类型
 */
class RTCErrorEvent(val errorCode: Int) : RTCEvent(RTCAction.ERROR) {

    /**
     * The companion object is empty, though companion extensions can still attach to it.
     */
    companion object
}
