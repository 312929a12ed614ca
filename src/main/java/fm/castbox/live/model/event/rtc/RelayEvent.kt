/*
 * An RTC event tagged with the RELAY action that carries a raw state and code, which relayState
 * folds into 0, 1 or 2.
 */
package fm.castbox.live.model.event.rtc

import fm.castbox.live.model.event.rtc.base.RTCAction
import fm.castbox.live.model.event.rtc.base.RTCEvent

class RelayEvent(val state: Int, val code: Int) : RTCEvent(RTCAction.RELAY) {
    val relayState: Int
        get()  {
            // For example, state 2 with code 0 gives 1, state 1 gives 0 whatever the code, and
            // state 2 with code 5 gives 2.
            return if (state == 2 && code == 0) {
                1
            } else if (state == 1) 0 else 2
        }

    companion object
}
