/*
 * An RTC event tagged with the STATE_CHANGED action that carries an integer state and prints it in
 * toString.
 */
package fm.castbox.live.model.event.rtc

import fm.castbox.live.model.event.rtc.base.RTCAction
import fm.castbox.live.model.event.rtc.base.RTCEvent

class RTCStateChangedEvent(val state: Int) : RTCEvent(RTCAction.STATE_CHANGED) {
    companion object;
    override fun toString(): String {
        return "RTCStateChangedEvent(state=$state)"
    }
}
