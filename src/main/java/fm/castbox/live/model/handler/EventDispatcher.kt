/*
 * Routes Android Handler messages to overridable hooks: a message carrying an Event goes to the IM
 * or RTC hook by type. The base hooks return false, so subclasses decide what counts as handled.
 */
package fm.castbox.live.model.handler

import android.os.Handler
import android.os.Message
import fm.castbox.live.model.event.base.Event
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.rtc.base.RTCEvent

open class EventDispatcher : Handler.Callback {

    override fun handleMessage(msg: Message): Boolean {
        val obj = msg?.obj
        // True only when obj is an Event and handleEvent accepts it; a null or non-Event obj
        // returns false, so the Handler's own handleMessage still runs.
        return !(obj !is Event || !handleEvent(obj))

    }

    open fun handleEvent(event: Event): Boolean {
        return when (event) {
            is IMEvent -> handleIMEvent(event)
            is RTCEvent -> handleRTCEvent(event)
            else -> false
        }
    }

    open fun handleIMEvent(event: IMEvent): Boolean {
        return false
    }

    open fun handleRTCEvent(event: RTCEvent): Boolean {
        return false
    }

}
