/*
 * Checks the chat list of the video chat screen. The test opens a video chat through Navigator and
 * takes `VideoChatFragment` from flContent. It waits until the IM state reaches the value the wait
 * labels as in the chat, then sends through the input. A whitespace-only line must add no row, and
 * a line with HTML-like tags must show its characters as typed.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.widget.EditText
import android.widget.TextView
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fm.castbox.live.waitUntil
import fm.castbox.live.model.config.LiveState
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.ApiServer
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatFragment
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

/** The chat list (MsgAdapter) of the room the user is in: here the video chat's. */
@RunWith(AppTestRunner::class)
class ChatListTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    @Before
    fun signedIn() = ApiServer.signInWithTheLiveEngine()

    @Test
    fun aSentMessageShowsInTheList() {
        Navigator.openVideoChat("r9", FirestoreVideoCall(vid = "v3", type = 1, status = 5, opUid = 9, opName = "Zoe", timePrice = 60, myStatus = 1), "test")
        val screen = Robolectric.buildActivity(VideoChatActivity::class.java, ApiServer.nextStartedActivity()).setup().get()
        val chat = screen.supportFragmentManager.findFragmentById(R.id.flContent) as VideoChatFragment
        val view = chat.requireView()
        val list = view.findViewById<RecyclerView>(R.id.chatList)!!
        waitUntil("in the chat") { LiveState.getImState() == 5 }

        // The input is opened from its button before typing.
        view.findViewById<View>(R.id.input_text_btn)!!.performClick()
        val input = view.findViewById<EditText>(R.id.input_msg)!!
        // an empty line is not sent
        input.setText("  ")
        view.findViewById<View>(R.id.sendMsg)!!.performClick()
        input.setText("hello <b>Zoe</b>")
        view.findViewById<View>(R.id.sendMsg)!!.performClick()
        // Waits for any row to appear, then lays out the list so view holders exist.
        waitUntil("the message in the list") { list.adapter!!.itemCount > 0 }
        list.measure(0, 0); list.layout(0, 0, 1080, 1000)

        // Exactly one row: the blank send added nothing.
        assertEquals(1, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        // typed tags stay text
        assertEquals("hello <b>Zoe</b>", row.findViewById<TextView>(R.id.msg)!!.text.toString())
    }
}
