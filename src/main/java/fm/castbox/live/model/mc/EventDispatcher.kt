package fm.castbox.live.model.mc

import fm.castbox.live.model.event.base.Event

/**
 * Where the engines hand every IM and RTC event on.
 */
interface EventDispatcher {
    fun dispatch(event: Event)
}
