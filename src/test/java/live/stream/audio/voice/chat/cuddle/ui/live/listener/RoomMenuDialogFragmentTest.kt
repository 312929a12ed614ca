/*
 * Checks the menu a listener sees in a live room. The dialog is shown over a bare activity with
 * room r1 and isCalling false. Its items are laid out and their names compared, in order, with the
 * expected strings. Picking report must close the menu and start `LiveReportActivity` with r1 as
 * target_uid, without calling any of the listener's callbacks.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import fm.castbox.live.model.data.room.Room
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.ApiServer
import live.stream.audio.voice.chat.cuddle.ui.live.ListenerMenuListener
import live.stream.audio.voice.chat.cuddle.ui.live.report.LiveReportActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric

@RunWith(AppTestRunner::class)
class RoomMenuDialogFragmentTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    @Before
    fun newProcess() = ApiServer.newProcess()

    @Test
    fun theListenersMenuOffersCallInAndReportsTheRoom() {
        // the room screen (its host) opens the menu for a listener who is not calling
        val room = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val picked = mutableListOf<String>()
        // The menu reads the room and the calling flag from its arguments.
        val menu = RoomMenuDialogFragment().apply {
            arguments = Bundle().apply { putParcelable("room", Room(id = "r1")); putBoolean("isCalling", false) }
            // Each callback records its name, so an empty list at the end shows report is handled
            // by the menu itself.
            listener = object : ListenerMenuListener {
                override fun onCallIn() { picked += "call in" }
                override fun onLike() { picked += "like" }
                override fun onShare() { picked += "share" }
                override fun onEmoji() { picked += "emoji" }
            }
        }
        menu.show(room.supportFragmentManager, "menu")
        ApiServer.idleUntil("menu shown") { menu.dialog?.isShowing == true }

        val items = menu.dialog!!.findViewById<RecyclerView>(R.id.live_bottom_menu_rv)!!
        // Children exist only after measure and layout, so `childCount` and `getChildAt` would
        // find nothing before this.
        items.measure(0, 0); items.layout(0, 0, 1080, 600)
        val names = (0 until items.childCount).map { items.getChildAt(it).findViewById<TextView>(R.id.item_bottom_bar_tv_name)!!.text.toString() }
        // With isCalling false the order must be call in, report, share, like, each compared with
        // the resolved string.
        assertEquals(listOf(R.string.live_btn_call_in, R.string.live_chat_room_menu_report, R.string.share, R.string.live_btn_like).map { room.getString(it) }, names)

        // report: the menu closes and the room's report opens
        items.getChildAt(1).performClick()
        ApiServer.idleUntil("menu closed") { menu.dialog == null || !menu.dialog!!.isShowing }
        val report = ApiServer.nextStartedActivity()
        assertEquals(LiveReportActivity::class.java.name, report.component!!.className)
        // The room id, r1, is passed as target_uid.
        assertEquals("r1", report.getStringExtra("target_uid"))
        assertEquals(emptyList<String>(), picked)
    }

}
