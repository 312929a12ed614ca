/*
 * Checks the coin wallet screen against a local API server and the Firestore documents the test
 * writes. The screen must list a check-in card, a coin package and a third item. It must show the
 * balance from /finance/info and refuse a purchase when billing is unavailable. It must also
 * credit the daily check-in reward. The routes and Firestore documents are written and idled
 * before the wallet opens, so its first loads see them. The server lives in the companion for the
 * whole class, and schedulers are swapped in per test.
 */
package live.stream.audio.voice.chat.cuddle.vivi.getcoin

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.firestore.FirebaseFirestore
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.vivi.ViviTestServer
import live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin.GetCoinActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin.GetCoinAdapter
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(AppTestRunner::class)
class GetCoinTest {

    @Before
    fun setUp() {
        ViviTestServer.useTestSchedulers()
    }

    @After
    fun tearDown() = ViviTestServer.resetSchedulers()

    @Test
    fun buysCoinsUpToTheBillingAnswerAndClaimsTheDailyCheckIn() {
        // The starting balance is 10 coins, and first_recharged is false.
        server.route("/finance/info", """{"code":0,"data":{"coin_balance":10,"first_recharged":false}}""")
        server.route("/finance/coin/products", """{"code":0,"data":{"list":[{"internal_product_id":"vivi.coin.199",
            "products":[{"product_id":"vivi.a.iap.coin.199","device_type":"android","price":199,"amount":139}],"tag_type":2}]}}""")
        server.route("/video/checkin", """{"code":0}""")
        // Unlike the other tests, sign-in happens here after the routes are registered, not in
        // setUp.
        ViviTestServer.signIn(1)
        // the cloud: today's check-in gives 20 coins; the user's last one was long ago
        FirebaseFirestore.getInstance().document("config/settings").set(mapOf("check_in_video_reward" to listOf(mapOf("count" to 20))))
        FirebaseFirestore.getInstance().document("users/1").set(mapOf("check_in_video_dates" to listOf("20000101")))
        // The Firestore writes are idled before the screen opens, so it reads them on its first
        // load.
        ViviTestServer.idle()

        Navigator.openViviWallet("test")
        val activity = ViviTestServer.startedActivity(GetCoinActivity::class.java)
        ViviTestServer.idle()

        val list = activity.requireViewById<RecyclerView>(R.id.recyclerView)
        val adapter = list.adapter as GetCoinAdapter
        val balance = activity.requireViewById<TextView>(R.id.tvCoinBalance)
        // The item types arrive in the order 2, 1, 3. Position 0 (type 2) is the check-in card and
        // position 1 is the coin package, as the taps below rely on.
        assertEquals(listOf(2, 1, 3), adapter.data.map { it.type })
        assertEquals("10", balance.text.toString())
        // The list is measured and laid out so that view holders exist for the taps below.
        list.measure(0, 0)
        list.layout(0, 0, 1080, 1920)

        // the coin package: Google Play is not there, so the purchase fails and nothing is credited
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        ViviTestServer.idle()
        // The failure surfaces as a toast carrying the purchase-failed string, and the balance
        // stays at 10.
        assertEquals(activity.getString(R.string.get_premium_purchase_failed), ShadowToast.getTextOfLatestToast())
        assertEquals("10", balance.text.toString())

        // the check-in card: claimed once, the reward is added and the card goes
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ViviTestServer.idle()
        assertTrue(server.asked("/video/checkin"))
        // The balance goes from 10 to 30: 10 plus the configured reward of 20.
        assertEquals("30", balance.text.toString())
        // The claimed card (type 2) leaves the list, and the other two items keep their order.
        assertEquals(listOf(1, 3), adapter.data.map { it.type })
    }

    companion object {
        /**
         * One server is shared by every test in the class.
         */
        private val server = LocalApiServer()

        @BeforeClass @JvmStatic
        fun startServer() = server.start()

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
