/*
 * Exercises the match screen opened for a FirestoreVideoCall passed to Navigator.openVideoMatch.
 * In the first test, rejecting cancels the match on the server and closes the screen. In the
 * second, a match the 5-coin balance cannot pay brings up a coin offer after a delay. In the
 * third, a reject before that delay keeps the offer from ever appearing. The delay is passed by
 * advancing the main looper's clock 4 seconds, so these tests are tied to that default. The
 * companion keeps one server for the class, and each test signs in as user 1 with test schedulers.
 */
package live.stream.audio.voice.chat.cuddle.vivi.matchvideo

import android.view.View
import android.widget.TextView
import java.util.concurrent.TimeUnit
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.vivi.ViviTestServer
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo.MatchNomoneyFragment
import live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo.MatchVideoActivity
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(AppTestRunner::class)
class MatchVideoTest {

    @Before
    fun setUp() {
        ViviTestServer.useTestSchedulers()
        ViviTestServer.signIn(1)
    }

    @After
    fun tearDown() = ViviTestServer.resetSchedulers()

    @Test
    fun waitsForTheMatchAndCancelsIt() {
        server.route("/video/cancel", """{"code":0}""")
        // This call has type 2 and status 1, and leaves out timePrice and autoAccept, so only the
        // reject path is exercised.
        Navigator.openVideoMatch(FirestoreVideoCall(vid = "v1", type = 2, status = 1, opUid = 9, opName = "Eve"))
        val activity = ViviTestServer.startedActivity(MatchVideoActivity::class.java)
        ViviTestServer.idle()

        // ivReject is the control the test expects to cancel the match.
        activity.requireViewById<View>(R.id.ivReject).performClick()
        ViviTestServer.idle()

        assertTrue(server.asked("/video/cancel"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun aMatchTheBalanceCannotPayOffersCoins() {
        server.route("/finance/info", """{"code":0,"data":{"coin_balance":5,"first_recharged":false}}""")
        // The price of 60 is above the routed balance of 5, and autoAccept is set. These are the
        // conditions under which the test expects the offer.
        Navigator.openVideoMatch(FirestoreVideoCall(vid = "v2", type = 2, status = 1, opUid = 9, timePrice = 60, autoAccept = true))
        val activity = ViviTestServer.startedActivity(MatchVideoActivity::class.java)

        // the offer comes after products_delay_duration (4 s by default)
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)

        // The offer is looked up by the tag "DiscountProductFragment" even though its class is
        // MatchNomoneyFragment. The cast throws if another fragment holds that tag.
        val offer = activity.supportFragmentManager.findFragmentByTag("DiscountProductFragment") as MatchNomoneyFragment
        val view = offer.requireView()
        // not recharged yet, so the first-recharge packages are offered (built in when Remote Config has none)
        assertEquals("139", view.requireViewById<TextView>(R.id.tvSpecialAmount).text.toString())
        assertEquals("259", view.requireViewById<TextView>(R.id.tvPopularAmount).text.toString())
        assertEquals(activity.getString(R.string.match_not_enough_title), view.requireViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun aMatchRejectedBeforeTheOfferClosesWithoutIt() {
        server.route("/finance/info", """{"code":0,"data":{"coin_balance":5,"first_recharged":false}}""")
        server.route("/video/cancel", """{"code":0}""")
        Navigator.openVideoMatch(FirestoreVideoCall(vid = "v3", type = 2, status = 1, opUid = 9, timePrice = 60, autoAccept = true))
        // Here the activity is built through a Robolectric controller from the intent Navigator
        // started, instead of with startedActivity, so the test can later drive its lifecycle with
        // pause.
        val match = Robolectric.buildActivity(MatchVideoActivity::class.java, LocalApiServer.nextStartedActivity()).setup()
        ViviTestServer.idle()

        // rejected within the 4 s before the coin offer: the screen closes
        match.get().requireViewById<View>(R.id.ivReject).performClick()
        ViviTestServer.idle()
        // The reject must finish the screen before the offer's delay runs out.
        assertTrue(match.get().isFinishing)
        // Pausing moves the finishing activity further through its lifecycle before the delayed
        // task fires.
        match.pause()

        // the offer's time comes while the screen is on its way out
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS)
        // No fragment with the offer's tag may be added once the delay passes on a closing screen.
        assertNull(match.get().supportFragmentManager.findFragmentByTag("DiscountProductFragment"))
    }

    companion object {
        /**
         * One server serves the routes of all three tests.
         */
        private val server = LocalApiServer()

        @BeforeClass @JvmStatic
        fun startServer() = server.start()

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
