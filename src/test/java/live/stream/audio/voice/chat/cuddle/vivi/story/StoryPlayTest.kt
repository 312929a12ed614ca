/*
 * Plays the signed-in user's own stories, with sign-in done as "Me", uid 1, an MCN host (mcn =
 * true). It covers the lock-price flow and the delete confirmation. Stories are opened by URL with
 * uid "1", the same uid as the sign-in. The profile-page route serves both videos at price 0. The
 * /account/profile route answers the lock update with video a priced at 20, and the screen must
 * then show that price. The second test fails the profile fetch once, so the delete button is used
 * before the story list is known.
 */
package live.stream.audio.voice.chat.cuddle.vivi.story

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.vivi.ViviTestServer
import live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile.LockPriceDialogFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.story.StoryPlayActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog
import live.stream.audio.voice.chat.cuddle.AppTestRunner

@RunWith(AppTestRunner::class)
class StoryPlayTest {

    @Before
    fun setUp() {
        ViviTestServer.useTestSchedulers()
        ViviTestServer.signIn(1, "Me", mcn = true)
    }

    @After
    fun tearDown() = ViviTestServer.resetSchedulers()

    @Test
    fun playsAStoryAndLocksIt() {
        // Both stories start free (price 0). Any price shown later must therefore come from the
        // /account/profile answer.
        val videos = """[{"id":"a","url":"file:///story-a.mp4","price":0},{"id":"b","url":"file:///story-b.mp4","price":0}]"""
        server.route("/video/profile/page", """{"code":0,"data":{"profile":{"uid":1,"name":"Me","is_mcn":true,"videos":$videos}}}""")
        // In the answer to the lock update, only video a changes, to price 20; video b stays at 0.
        server.route("/account/profile", """{"code":0,"data":{"uid":1,"name":"Me","is_mcn":true,
            "videos":[{"id":"a","url":"file:///story-a.mp4","price":20},{"id":"b","url":"file:///story-b.mp4","price":0}]}}""")

        // The arguments are the URL of story a and the owner uid "1", which matches the signed-in
        // user.
        Navigator.openStories("file:///story-a.mp4", "1", 0, false, "test")
        val activity = ViviTestServer.startedActivity(StoryPlayActivity::class.java)
        ViviTestServer.idle()
        // The uid=1 query comes from the owner id passed to openStories.
        assertTrue(server.asked("/video/profile/page?uid=1"))

        // my own story, and I am an MCN host: it can be locked
        val lock = activity.requireViewById<View>(R.id.ivLockStatus)
        assertEquals(View.VISIBLE, lock.visibility)
        lock.performClick()
        ViviTestServer.idle()
        // The picker is found by the tag "lock_price". The cast throws if the lock tap shows
        // something else.
        val picker = activity.supportFragmentManager.findFragmentByTag("lock_price") as LockPriceDialogFragment
        // The price list lives in the dialog's window, not in the activity, so it is looked up
        // through picker.dialog.
        val prices = picker.dialog!!.requireViewById<RecyclerView>(R.id.rv_lock_price)
        // The list is measured and laid out so that findViewHolderForAdapterPosition has view
        // holders to return.
        prices.measure(0, 0)
        prices.layout(0, 0, 1080, 1920)
        // the second price of the list (20 coins)
        prices.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        ViviTestServer.idle()

        // Choosing a price must send the update to /account/profile.
        assertTrue(server.asked("/account/profile"))
        assertEquals(View.VISIBLE, activity.requireViewById<View>(R.id.llLockWithPrice).visibility)
        // The label is built from the price_coins string with "20", the price the /account/profile
        // answer gave video a.
        assertEquals(activity.getString(R.string.price_coins, "20"), activity.requireViewById<TextView>(R.id.tvPrice).text.toString())
    }

    @Test
    fun deletingMyStoryBeforeTheProfileLoadsAsksToConfirm() {
        // the profile fetch fails, so the story list stays unknown
        server.failOnce("/video/profile/page")

        Navigator.openStories("file:///story-a.mp4", "1", 0, false, "test")
        // The profile request fails, and the test still expects the delete button to work.
        val activity = ViviTestServer.startedActivity(StoryPlayActivity::class.java)
        ViviTestServer.idle()

        // my own story: delete is offered and asks to confirm
        activity.requireViewById<View>(R.id.ivDelete).performClick()
        ViviTestServer.idle()
        // The confirmation is the latest dialog shown; the cast throws if it is not a
        // MaterialDialog.
        val confirm = ShadowDialog.getLatestDialog() as MaterialDialog
        assertEquals(activity.getString(R.string.delete), confirm.titleView.text.toString())
    }

    companion object {
        /**
         * One server is shared by both tests; only failOnce and the routes differ between them.
         */
        private val server = LocalApiServer()

        @BeforeClass @JvmStatic
        fun startServer() = server.start()

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
