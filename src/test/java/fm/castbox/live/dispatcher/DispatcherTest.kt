/*
 * Checks that Dispatcher delivers each IM and RTC event once to every registered EventHandler on
 * the main looper, and that it stops delivering to a handler once that handler unregisters.
 * Recorder keeps whatever reaches its IM and RTC hooks, so the order can be compared.
 */
package fm.castbox.live.dispatcher

import android.app.Application
import android.os.Looper
import fm.castbox.live.model.event.base.Event
import fm.castbox.live.model.event.im.action.IMStateEvent
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.rtc.RTCStateChangedEvent
import fm.castbox.live.model.event.rtc.base.RTCEvent
import fm.castbox.live.model.handler.EventDispatcher
import fm.castbox.live.model.handler.EventHandler
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DispatcherTest {

    private class Recorder : EventDispatcher() {
        val events = ArrayList<Event>()
        /**
         * Returns the result of add, which is always true for an ArrayList.
         */
        override fun handleIMEvent(event: IMEvent): Boolean = events.add(event)
        override fun handleRTCEvent(event: RTCEvent): Boolean = events.add(event)
    }

    @Test
    fun everyRegisteredHandlerGetsEachEventOnceUntilItUnregisters() {
        val first = Recorder()
        val second = Recorder()
        val firstHandler = EventHandler(first)
        val secondHandler = EventHandler(second)
        Dispatcher.register(firstHandler)
        // The same handler is registered twice here, and the assertions below still expect each
        // event once.
        Dispatcher.register(firstHandler)
        Dispatcher.register(secondHandler)

        val im = IMStateEvent(3)
        val rtc = RTCStateChangedEvent(4)
        Dispatcher.dispatch(im)
        Dispatcher.dispatch(rtc)
        // Delivery is posted to the main looper; idling it runs those posts before the checks.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf<Event>(im, rtc), first.events)
        assertEquals(listOf<Event>(im, rtc), second.events)

        Dispatcher.unregister(firstHandler)
        Dispatcher.dispatch(im)
        shadowOf(Looper.getMainLooper()).idle()
        // Dispatcher is a shared object, so the last handler is removed to leave no recorder
        // behind for other tests.
        Dispatcher.unregister(secondHandler)
        assertEquals(2, first.events.size)
        // second got im, rtc and the second im, which makes 3; first stayed at 2 after
        // unregistering.
        assertEquals(3, second.events.size)
    }
}
