/*
 * Checks that MessageDispatcher keeps the joined room's messages and replays them to an observer
 * added later. It also checks that joining another room starts a fresh list, whose messages never
 * reach the earlier observers. Work runs on the engine looper and delivery on the main looper, so
 * settle follows each step.
 */
package fm.castbox.live.dispatcher

import android.app.Application
import android.os.Handler
import android.os.Looper
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.room.JoinedRoom
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.message.MessageDirectional
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.TextContent
import fm.castbox.live.model.ext.toCustomMessageEvent
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MessageDispatcherTest {

    /**
     * Builds a received text message event in the form the dispatcher takes.
     */
    private fun text(s: String) = toCustomMessageEvent(MessageDirectional.RECEIVE, TextContent(s, ""))

    /** Lets the engine thread run what was posted to it, then delivers on the main thread. */
    private fun settle() {
        val latch = CountDownLatch(1)
        // A Handler runs its posts in order, so once this one counts down, everything posted
        // before it has run. The wait gives up after five seconds.
        Handler(LiveState.getEngineLooper()).post { latch.countDown() }
        latch.await(5, TimeUnit.SECONDS)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Assumes every event carries TextContent; any other content fails the cast.
     */
    private fun texts(events: List<MessageEvent<*>>) = events.map { (it.content as TextContent).text }

    @Test
    fun replaysTheJoinedRoomsMessagesAndStartsOverInANewRoom() {
        LiveState.setJoinedRoom(JoinedRoom(Room("room-1"), 0))
        MessageDispatcher.addMessage(text("hello"))
        MessageDispatcher.addMessage(text("world"))

        val late = ArrayList<MessageEvent<*>>()
        // Added after both messages, yet it receives them, so late observers get the room's
        // messages replayed.
        MessageDispatcher.observe { late.add(it) }
        settle()
        assertEquals(listOf("hello", "world"), texts(late))

        LiveState.setJoinedRoom(JoinedRoom(Room("room-2"), 0))
        MessageDispatcher.addMessage(text("new room"))
        val second = ArrayList<MessageEvent<*>>()
        MessageDispatcher.observe { second.add(it) }
        settle()
        // the first room's observer is dropped with its subject
        assertEquals(listOf("hello", "world"), texts(late))
        assertEquals(listOf("new room"), texts(second))
        // LiveState is shared, so the joined room is cleared for later tests.
        LiveState.setJoinedRoom(null)
    }
}
