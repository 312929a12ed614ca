/*
 * Tests the gift panel and its tabs against the running app's graph. Before each test, setUp signs
 * an account into the store and starts the main screen from the launch intent. It then binds
 * LiveService so that the app joins room r1, and a PeerClient guest enters to capture the IM
 * messages sent to the room. Each test dispatches the catalogue, bag and activity products into
 * the store through reducer actions, then opens the panel or a single tab and taps a send control.
 * The companion's server records every request and charges coins for /video/gift only while
 * giftCode is 0, so tests set coins and giftCode to choose the outcome. Results are read from the
 * recorded requests, the guest's decoded messages and the store's coin balance.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.app.Dialog
import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.android.material.bottomsheet.BottomSheetDialog
import fm.castbox.imlib.getIMContentType
import fm.castbox.imlib.messageGson
import fm.castbox.live.PeerClient
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.JoinRequest
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.live.model.event.im.message.content.network.ComboGiftContent
import fm.castbox.live.model.event.im.message.content.network.GiftContent
import fm.castbox.live.advance
import fm.castbox.live.settle
import io.agora.rtc.AgoraRtcServer
import io.agora.rtm.AgoraRtmServer
import java.util.concurrent.CopyOnWriteArrayList
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProductList
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreSettings
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUser
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftTab
import live.stream.audio.voice.chat.cuddle.data.firebase.Products
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagGift
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreSettingsReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreUserReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ProductsReducer
import live.stream.audio.voice.chat.cuddle.engine.live.LiveEngineWrapper
import live.stream.audio.voice.chat.cuddle.engine.live.LiveService
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivity
import live.stream.audio.voice.chat.cuddle.ui.main.MainRouterActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin.GetCoinActivity
import okhttp3.mockwebserver.MockResponse
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import org.json.JSONObject
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The gift panel on the app's real graph: the program starts, the user is in room r1 (a guest
 * listens in it), the catalogue and bag are in the store, and the HTTP API is a local server that
 * keeps the coin balance.
 */
@RunWith(AppTestRunner::class)
class GiftPanelTest {

    /**
     * The vid "v1" is what the gift request is expected to echo in its "vid" field.
     */
    private val room = Room(id = "r1", liveId = "live-1", userInfo = UserInfo(2002, name = "host")).apply { vid = "v1" }
    /**
     * The gift target: its uid 3003 is expected both as the request's to_uid and as the message's
     * receiverUid.
     */
    private val seat = UserInfo(3003, name = "seat")
    /**
     * Read from the application component at each use rather than held.
     */
    private val store: AccountStore get() = ApplicationHolder.getComponent()!!.multimediaStore()
    private lateinit var guest: PeerClient
    private lateinit var main: FragmentActivity

    /**
     * A tab under the key "default_gifts" that lists the given pids in order.
     */
    private fun giftsTab(vararg pids: Int) = GiftTab(key = "default_gifts", name = "Gifts", giftList = pids.toList())
    /**
     * Each gift gets category 1 and the name "gift<pid>". combo marks the gifts that the tab sends
     * through its combo control.
     */
    private fun gift(pid: Int, price: Int, combo: Boolean = false) =
        GiftProduct(price = price, combo = combo).apply { this.pid = pid; name = "gift$pid"; category = 1 }

    @Before
    fun setUp() {
        AgoraRtcServer.reset()
        AgoraRtmServer.reset()
        LiveState.setUserInfo(null)
        requests.clear()
        coins = 100
        giftCode = 0
        // Signs in uid 1001 before any screen starts; that uid is the sender the gift messages are
        // expected to carry.
        store.dispatch(AccountReducer.UpdateAccountAction(Account().apply {
            uid = 1001
            userName = "me"
            provider = "email"
            accessToken = "token"
            isLogin = true
        })).subscribe()

        // the program starts and shows its main screen
        val app = RuntimeEnvironment.getApplication()
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        // The router activity is launched from the launcher intent and is expected to start
        // MainActivity, whose intent is then taken from the shadow app to build it.
        Robolectric.buildActivity(MainRouterActivity::class.java, launch).setup()
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()

        // the user is in room r1, where a guest listens
        val intent = Intent(app, LiveService::class.java)
        // The service's binder is registered for bindService, so any component that binds
        // LiveService gets this same engine.
        val engine = Robolectric.buildService(LiveService::class.java, intent).create().get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveService::class.java), engine)
        (engine as LiveEngineWrapper).joinRoom(JoinRequest(room))
        settle()
        // The guest enters under uid "2002", the room host's uid, and its received list collects
        // the room's messages.
        guest = PeerClient(app, "2002").enter("r1")
        settle()
    }

    private fun seed(tabs: List<GiftTab>, gifts: List<GiftProduct>, bag: List<UserBagGift> = emptyList(),
                     activities: List<ActivitiesProduct> = emptyList()) {
        // Gift tabs go into FirestoreSettings.giftTabsVido. The gifts fill the third map of
        // Products, keyed by pid, and every other map stays empty.
        store.dispatch(FirestoreSettingsReducer.UpdateSettingsAction(FirestoreSettings(giftTabsVido = tabs))).subscribe()
        store.dispatch(ProductsReducer.ProductsFetchAction(Products(HashMap(), HashMap(),
            HashMap(gifts.associateBy { it.pid }), HashMap(), HashMap(), HashMap(), HashMap()))).subscribe()
        setBag(bag)
        store.dispatch(ActivitiesProductReducer.UpdateActivitiesAction(ActivitiesProductList().apply { addAll(activities) })).subscribe()
        settle()
    }

    /** The bag as the user's bag_products collection holds it. */
    private fun setBag(bag: List<UserBagGift>) {
        // The bag fills the third map, keyed by pid, so two entries with the same pid collapse
        // into the last one. Calling this again replaces the whole bag.
        store.dispatch(FirestoreUserReducer.UserFetchAction(HashMap(), HashMap(), HashMap(bag.associateBy { it.pid }),
            HashMap(), HashMap(), HashMap(), HashMap())).subscribe()
        settle()
    }

    /** Opens the panel on the main screen, aimed at the seat, once the balance is in. */
    private fun openPanel(): GiftDialogFragment {
        val panel = GiftDialogFragment.newInstance(room, seat)
        panel.show(main.supportFragmentManager, "gift")
        // Returns only once the store's session state is set, since the balance asserts read
        // coinBalance from it.
        waitUntil("the balance") { store.sessionState.state != null }
        return panel
    }

    /**
     * single() throws if the panel holds no fragment of the type or more than one.
     */
    private inline fun <reified T> tabOf(panel: GiftDialogFragment): T =
        panel.childFragmentManager.fragments.filterIsInstance<T>().single()

    /** Taps a send control of a tab once the tab has its gifts. */
    private fun tap(tab: Fragment, id: Int) {
        // A click listener on the control is taken as the sign that the tab has bound its gifts.
        // Clicking before that would have no effect.
        waitUntil("the gifts of the tab") { tab.view?.findViewById<View>(id)?.hasOnClickListeners() == true }
        tab.requireView().findViewById<View>(id)!!.performClick()
    }

    /**
     * Each raw message is decoded by messageGson into the class that getIMContentType picks for
     * it.
     */
    private fun received(): List<MessageContent> = guest.received.map {
        messageGson.fromJson(it, getIMContentType(it)) as MessageContent
    }

    /**
     * The condition is checked after each 20 ms advance. On timeout, check throws an
     * IllegalStateException naming what was awaited.
     */
    private fun waitUntil(what: String, timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (true) {
            // lets the frames (layout of the panel's pager) and posted work run
            advance(20)
            if (condition()) return
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            Thread.sleep(20)
        }
    }

    /** The gifts on the bag tab's first page. */
    private fun offered(bag: BagGiftFragment): List<Int> {
        // Reads page 0's RecyclerView through the pager's adapter, so gifts on later pages are not
        // listed.
        val pages = bag.requireView().findViewById<ViewPager>(R.id.viewPager)!!.adapter as GiftViewPagerAdapter
        return ((pages.getPageView(0) as RecyclerView).adapter as BagGiftGridAdapter).data.map { it.pid }
    }

    /**
     * Bodies of the requests recorded for the path, parsed as JSON in arrival order.
     */
    private fun giftRequests(path: String) = requests.filter { it.first == path }.map { JSONObject(it.second) }

    @Test
    fun sendsAGiftToTheSeatPaidFromTheStoreBalance() {
        // A single tab holding gift 101 at a price of 10 coins.
        seed(listOf(giftsTab(101)), listOf(gift(101, price = 10)))
        val panel = openPanel()

        tap(tabOf<CrystalGiftFragment>(panel), R.id.sendOneGift)
        waitUntil("the gift message in the room") { received().isNotEmpty() }

        // this build is the Vivi app: gifts go out through the video gift call
        val sent = giftRequests("/video/gift").single()
        // The fields are compared as strings, matching the server, which reads gift_id and
        // gift_count with getString.
        assertEquals(listOf("3003", "101", "1", "v1"), listOf(sent["to_uid"], sent["gift_id"], sent["gift_count"], sent["vid"]))
        // 100 − 10 × 1 = 90: the server charges on code 0, and the store is expected to pick up
        // the new balance.
        waitUntil("the new balance") { store.sessionState.state?.coinBalance == 90 }
        val gift = received().single() as GiftContent
        assertEquals(listOf(101, 1, 3003, 1001), listOf(gift.pid, gift.count, gift.receiverUid, gift.userInfo?.uid))
        // a plain gift closes the panel
        assertFalse(panel.isAdded)
    }

    @Test
    fun tooSmallABalanceOpensTheWallet() {
        // Five coins is below the price of 10, so the send is expected to stop before any request
        // is made.
        coins = 5
        seed(listOf(giftsTab(101)), listOf(gift(101, price = 10)))
        val panel = openPanel()

        tap(tabOf<CrystalGiftFragment>(panel), R.id.sendOneGift)
        settle()

        val wallet = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(GetCoinActivity::class.java.name, wallet.component!!.className)
        // The wallet screen is expected to receive "gift" as its source extra.
        assertEquals("gift", wallet.getStringExtra("source"))
        assertTrue(giftRequests("/video/gift").isEmpty())
        assertTrue(received().isEmpty())
        assertEquals(5, store.sessionState.state!!.coinBalance)
    }

    @Test
    fun aRechargeAnswerAsksForARecharge() {
        // With a non-zero code the server does not charge, so the balance stays at 100; the test
        // expects 205 to bring up a recharge prompt.
        giftCode = 205
        seed(listOf(giftsTab(101)), listOf(gift(101, price = 10)))
        val panel = openPanel()

        tap(tabOf<CrystalGiftFragment>(panel), R.id.sendOneGift)
        waitUntil("the recharge prompt") { ShadowDialog.getLatestDialog() is MaterialDialog }

        val prompt = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(prompt.isShowing)
        assertEquals("Not enough coins", prompt.titleView.text.toString())
        assertTrue(received().isEmpty())
        assertEquals(100, store.sessionState.state!!.coinBalance)
    }

    @Test
    fun aFrozenAccountIsToldSo() {
        // The test expects answer code 1000 to show AccountFrozenDialog under the tag "account
        // frozen".
        giftCode = 1000
        seed(listOf(giftsTab(101)), listOf(gift(101, price = 10)))
        val panel = openPanel()

        tap(tabOf<CrystalGiftFragment>(panel), R.id.sendOneGift)
        waitUntil("the frozen-account notice") { main.supportFragmentManager.findFragmentByTag("account frozen") != null }

        val notice = main.supportFragmentManager.findFragmentByTag("account frozen") as AccountFrozenDialog
        assertTrue(notice.requireView().findViewById<TextView>(R.id.freeze_id)!!.text.isNotEmpty())
        // The refused gift is requested exactly once, with no retry.
        assertEquals(1, giftRequests("/video/gift").size)
        assertTrue(received().isEmpty())
        assertEquals(100, store.sessionState.state!!.coinBalance)
    }

    @Test
    fun repeatedSendsOfAComboGiftCountUp() {
        // Gift 102 is a combo gift, so the tab sends it through R.id.send.
        seed(listOf(giftsTab(102)), listOf(gift(102, price = 10, combo = true)))
        val panel = openPanel()
        val tab = tabOf<CrystalGiftFragment>(panel)

        repeat(3) { n ->
            tap(tab, R.id.send)
            // Each tap is expected to add one ComboGiftContent whose count runs on from the one
            // before.
            waitUntil("combo message ${n + 1}") { received().size == n + 1 }
            // taps closer than the click throttle's 300 ms are dropped
            Thread.sleep(320)
        }
        assertEquals(listOf(1, 2, 3), received().map { (it as ComboGiftContent).count })
        // Unlike a plain gift, a combo keeps the panel open.
        assertTrue(panel.isAdded)

        // three seconds after the last tap the combo goes out as one finished gift of three
        waitUntil("the finished combo", timeoutMs = 6000) { received().size == 4 }
        val total = received().last() as GiftContent
        assertEquals(listOf(102, 3, true), listOf(total.pid, total.count, total.isEffectFinish))
        // 70 is 100 less three sends' worth of a 10-coin gift.
        waitUntil("the new balance") { store.sessionState.state?.coinBalance == 70 }
    }

    /*
     * The bag and activity tabs: the Vivi build's panel leaves them out (GiftDialogFragment adds
     * them only outside Vivi), so here they sit in a bottom sheet the way the panel adds them.
     */

    @Test
    fun sendsFromTheBagAndTheUsedUpItemIsGone() {
        // 202 is no longer in the catalogue, so the bag offers 201 and 203
        seed(listOf(giftsTab(101)), listOf(gift(101, price = 10), gift(201, price = 30), gift(203, price = 50)),
            bag = listOf(UserBagGift(count = 1).apply { pid = 201 }, UserBagGift(count = 4).apply { pid = 202 },
                UserBagGift(count = 2).apply { pid = 203 }))
        // The fragment gets its room and target directly, because TabHost only places it.
        val bag = BagGiftFragment().apply { room = this@GiftPanelTest.room; targetUser = seat }
        TabHost.open(main, bag)
        waitUntil("the bag") { bag.view?.findViewById<View>(R.id.sendOneGift)?.hasOnClickListeners() == true }
        // Only catalogue gifts are offered: 202 is dropped and 201 and 203 stay in bag order.
        assertEquals(listOf(201, 203), offered(bag))

        tap(bag, R.id.sendOneGift)
        waitUntil("the gift message in the room") { received().isNotEmpty() }
        val sent = giftRequests("/video/gift").single()
        // The bag's send goes through the same /video/gift call, for one 201.
        assertEquals(listOf("3003", "201", "1"), listOf(sent["to_uid"], sent["gift_id"], sent["gift_count"]))
        assertEquals(201, (received().single() as GiftContent).pid)

        // the server took the last 201 out of the bag: it is gone from the tab
        setBag(listOf(UserBagGift(count = 4).apply { pid = 202 }, UserBagGift(count = 2).apply { pid = 203 }))
        // Replacing the bag through the store is expected to refresh the tab without reopening it.
        waitUntil("the bag without 201") { offered(bag) == listOf(203) }
    }

    @Test
    fun aBagOfUnknownGiftsStillShowsAGiftThatArrivesLater() {
        // 202 is not in the catalogue, so at first the bag has nothing to offer
        seed(listOf(giftsTab(101)), listOf(gift(101, price = 10), gift(203, price = 50)),
            bag = listOf(UserBagGift(count = 4).apply { pid = 202 }))
        val bag = BagGiftFragment().apply { room = this@GiftPanelTest.room; targetUser = seat }
        TabHost.open(main, bag)
        // The wait is only for the view, since with nothing to offer there is no send listener to
        // wait for.
        waitUntil("the bag tab") { bag.view != null }
        settle()

        // a 203 comes into the bag: the tab offers it
        setBag(listOf(UserBagGift(count = 4).apply { pid = 202 }, UserBagGift(count = 2).apply { pid = 203 }))
        try {
            waitUntil("the bag with 203") {
                val pages = bag.view?.findViewById<ViewPager>(R.id.viewPager)?.adapter as? GiftViewPagerAdapter
                ((pages?.getPageView(0) as? RecyclerView)?.adapter as? BagGiftGridAdapter)?.data?.map { it.pid } == listOf(203)
            }
        } finally {
            // the tab selected 203, and the saved selection outlives the test in the process-wide preference cache
            ApplicationHolder.getComponent()!!.preferencesManager().selectedGiftId = null
        }
    }

    @Test
    fun activityTabsShowTheProductsInTheirTimeWindow() {
        // The windows are set relative to now: one ended an hour ago, one spans now, and one
        // starts in an hour.
        val now = System.currentTimeMillis()
        fun activity(aid: String, tab: String, start: Long, end: Long) = ActivitiesProduct(aid = aid, status = 1,
            startTime = start, endTime = end, minVer = "1.0.0", giftTabName = tab, giftList = listOf(101),
            banner = "https://cdn.example/$aid.png", bannerUri = "cuddle://$aid")
        seed(listOf(giftsTab(101)), listOf(gift(101, price = 10)), activities = listOf(
            activity("past", "Past", now - 7_200_000, now - 3_600_000),
            activity("now", "Carnival", now - 3_600_000, now + 3_600_000),
            activity("soon", "Soon", now + 3_600_000, now + 7_200_000)))

        // getCurrActiveProduct is expected to keep only the activity whose window contains now.
        val active = store.activitiesProductList.getCurrActiveProduct()
        assertEquals(listOf("Carnival"), active.map { it.giftTabName })
        // The tab is built for the single active product, and its room and target are set
        // directly.
        val tab = ActivitiesGiftFragment().apply { mRoom = this@GiftPanelTest.room; mProduct = active.single(); targetUser = seat }
        TabHost.open(main, tab)
        waitUntil("the activity's gifts") { tab.view?.findViewById<View>(R.id.sendOneGift)?.hasOnClickListeners() == true }
        // Page 0 holds the activity's items; the view types are compared below.
        val page = (tab.requireView().findViewById<ViewPager>(R.id.viewPager)!!.adapter as GiftViewPagerAdapter).getPageView(0) as RecyclerView
        // the activity's banner, then its gift
        assertEquals(listOf(1, 2), (0 until page.adapter!!.itemCount).map { page.adapter!!.getItemViewType(it) })
    }

    companion object {
        /**
         * The server's handler appends here and the test reads from it; CopyOnWriteArrayList lets
         * both do so concurrently.
         */
        private val requests = CopyOnWriteArrayList<Pair<String, String>>()
        /**
         * Unit prices used for charging; a gift_id missing from this map makes getValue throw.
         */
        private val prices = mapOf(101 to 10, 102 to 10, 201 to 30)

        /**
         * Set by the test thread and read by the server's handler.
         */
        @Volatile
        private var coins = 100

        /**
         * The "code" the server returns for /video/gift, and coins are taken only while it is 0.
         */
        @Volatile
        private var giftCode = 0

        /** The API: IM and room tokens, the wallet, and the video gift call, which takes the coins. */
        private val server = LocalApiServer { request ->
            val path = request.path!!.substringBefore('?')
            // The body is read once here and stored with the path before the request is routed.
            val body = request.body.readUtf8()
            requests += path to body
            when (path) {
                "/finance/info" -> MockResponse().setBody(
                    """{"code":0,"data":{"coin_balance":$coins,"crystal_balance":0,"first_recharged":true}}""")
                "/video/gift" -> {
                    if (giftCode == 0) {
                        val sent = JSONObject(body)
                        // The charge is price × count, for example 10 × 1 for one gift 101.
                        coins -= prices.getValue(sent.getString("gift_id").toInt()) * sent.getString("gift_count").toInt()
                    }
                    MockResponse().setBody("""{"code":$giftCode}""")
                }
                else -> null
            }
        }

        @BeforeClass @JvmStatic
        fun startServer() {
            // The live token routes are added before the server starts.
            server.routeLiveTokens()
            server.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}

/** A bottom sheet holding one gift tab, the way the panel's pager holds its tabs. */
class TabHost : DialogFragment() {
    /**
     * Set by open before the dialog is shown; showing a TabHost any other way leaves it
     * uninitialised.
     */
    private lateinit var tab: Fragment

    /**
     * A BottomSheetDialog with the app's light bottom-sheet theme, in place of a plain dialog.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        BottomSheetDialog(requireContext(), R.style.Theme_CastBox_Live_BottomSheetDialog_Light)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply {
            // A generated id gives the child transaction a container to target.
            id = View.generateViewId()
            // A fixed height of 800 px rather than wrapping the content.
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 800)
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // commitNow adds the tab at once, so its view exists as soon as the sheet's view does.
        childFragmentManager.beginTransaction().add(view.id, tab).commitNow()
    }

    companion object {
        /**
         * Shown under the tag "tab" on the activity's fragment manager.
         */
        fun open(activity: FragmentActivity, tab: Fragment) =
            TabHost().apply { this.tab = tab }.show(activity.supportFragmentManager, "tab")
    }
}
