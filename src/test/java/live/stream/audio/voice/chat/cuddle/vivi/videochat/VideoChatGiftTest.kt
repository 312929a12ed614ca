/*
 * Sends gifts from the video chat room's gift panel and checks that they reach the other party.
 * The other party is a PeerClient for uid 9 that enters channel r9 once the room reports IM state
 * 5. offer puts one gift into the shared store, as the only entry of a default gift tab and of the
 * product map. sendFromTheGiftCard opens the panel from the room and waits for the balance and for
 * the tab's send control to get a click listener, then taps it. received decodes each raw message
 * the peer got into its content class, so counts and receivers can be compared. Here the server is
 * ApiServer, and each condition is waited on with waitUntil.
 */
package live.stream.audio.voice.chat.cuddle.vivi.videochat

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fm.castbox.imlib.getIMContentType
import fm.castbox.imlib.messageGson
import fm.castbox.live.PeerClient
import fm.castbox.live.advance
import fm.castbox.live.waitUntil
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.live.model.event.im.message.content.network.ComboGiftContent
import fm.castbox.live.model.event.im.message.content.network.GiftContent
import live.stream.audio.voice.chat.cuddle.ApiServer
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreSettings
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftTab
import live.stream.audio.voice.chat.cuddle.data.firebase.Products
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreSettingsReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.ProductsReducer
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.ui.gift.CrystalGiftFragment
import live.stream.audio.voice.chat.cuddle.ui.gift.GiftDialogFragment
import live.stream.audio.voice.chat.cuddle.ui.live.msg.MsgAdapter
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatActivity
import live.stream.audio.voice.chat.cuddle.vivi.ui.videochat.VideoChatFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment

/** Gifts in the video chat room, opened as the program opens it; the other party (9) is in its channel. */
@RunWith(AppTestRunner::class)
class VideoChatGiftTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    /**
     * A getter, not a stored value: every use fetches the store from the application component,
     * and the !! throws if no component is set.
     */
    private val store get() = ApplicationHolder.getComponent()!!.multimediaStore()
    /**
     * chat and other are set in inTheRoom before each test and must not be read earlier.
     */
    private lateinit var chat: VideoChatFragment
    private lateinit var other: PeerClient

    @Before
    fun inTheRoom() {
        // The balance route is registered after sign-in; it gives 100 coins and 0 crystals.
        ApiServer.signInWithTheLiveEngine()
        ApiServer.route("/finance/info", """{"code":0,"data":{"coin_balance":100,"crystal_balance":0}}""")
        val app = RuntimeEnvironment.getApplication()
        // The room id "r9" is the channel the peer enters below, and opUid 9 is the uid the gifts
        // are addressed to.
        Navigator.openVideoChat("r9", FirestoreVideoCall(vid = "v3", type = 1, status = 5, opUid = 9, opName = "Zoe", timePrice = 60, myStatus = 1), "test")
        // The room is built through Robolectric from the intent that openVideoChat started.
        val screen = Robolectric.buildActivity(VideoChatActivity::class.java, ApiServer.nextStartedActivity()).setup().get()
        chat = screen.supportFragmentManager.findFragmentById(R.id.flContent) as VideoChatFragment
        // The peer enters only after the room reports IM state 5.
        waitUntil("in the chat") { LiveState.getImState() == 5 }
        other = PeerClient(app, "9").enter("r9")
    }

    private fun offer(gift: GiftProduct) {
        // The settings hold a single tab, "default_gifts", listing only the offered pid, so the
        // panel shows exactly this gift.
        store.dispatch(FirestoreSettingsReducer.UpdateSettingsAction(FirestoreSettings(giftTabsVido = listOf(
            GiftTab(key = "default_gifts", name = "Gifts", giftList = listOf(gift.pid)))))).subscribe()
        // The gift goes into the third map of Products, keyed by its pid; every other map is
        // empty.
        store.dispatch(ProductsReducer.ProductsFetchAction(Products(HashMap(), HashMap(), hashMapOf(gift.pid to gift),
            HashMap(), HashMap(), HashMap(), HashMap()))).subscribe()
    }

    /** Taps the room's gift card, then a send control of the panel's gift tab. */
    private fun sendFromTheGiftCard(send: Int, taps: Int = 1) {
        chat.requireView().findViewById<View>(R.id.gift)!!.performClick()
        // The panel is a child fragment of the chat fragment, found by the tag "gift".
        waitUntil("the panel") { chat.childFragmentManager.findFragmentByTag("gift") != null }
        val panel = chat.childFragmentManager.findFragmentByTag("gift") as GiftDialogFragment
        // The taps wait until the session state holds a value.
        waitUntil("the balance") { store.sessionState.state != null }
        // single throws if the panel holds no CrystalGiftFragment, or more than one.
        val tab = panel.childFragmentManager.fragments.filterIsInstance<CrystalGiftFragment>().single()
        // The control must exist and have a click listener before it is tapped; a tap made earlier
        // would do nothing.
        waitUntil("the gifts of the tab") { tab.view?.findViewById<View>(send)?.hasOnClickListeners() == true }
        repeat(taps) {
            tab.requireView().findViewById<View>(send)!!.performClick()
            // taps closer than the click throttle's 300 ms are dropped
            Thread.sleep(320)
            advance(16)
        }
    }

    /**
     * getIMContentType picks the class from each raw message, and messageGson parses the message
     * into that class.
     */
    private fun received(): List<MessageContent> = other.received.map { messageGson.fromJson(it, getIMContentType(it)) as MessageContent }

    @Test
    fun giftsFromTheGiftCardGoToTheOtherParty() {
        // This gift costs 10 coins and has pid 101; combo is left unset.
        offer(GiftProduct(price = 10).apply { pid = 101; name = "rose"; category = 1 })
        // Each send opens the panel again, so the two calls give two separate gift sends.
        sendFromTheGiftCard(R.id.sendOneGift)
        sendFromTheGiftCard(R.id.sendOneGift)
        waitUntil("two gift messages") { received().size == 2 }

        // Only requests whose path starts with /video/gift are kept, and each body is parsed as
        // JSON.
        val sent = ApiServer.requests.filter { it.path!!.startsWith("/video/gift") }.map { JSONObject(it.body.readUtf8()) }
        // to_uid is the string "9" in the request, while receiverUid in the delivered message is
        // the number 9.
        assertEquals(listOf("9", "9"), sent.map { it["to_uid"] })
        // vid is the call id v3 from the FirestoreVideoCall the room was opened with.
        assertEquals("v3", sent[0]["vid"])
        assertEquals(listOf(9, 9), received().map { (it as GiftContent).receiverUid })
    }

    @Test
    fun comboHitsShowInTheChatList() {
        // A combo gift is sent with the send control rather than sendOneGift.
        offer(GiftProduct(price = 10, combo = true).apply { pid = 102; name = "kiss"; category = 1 })
        // Two taps in one panel opening give two combo hits.
        sendFromTheGiftCard(R.id.send, taps = 2)
        waitUntil("two combo hits") { received().size == 2 }
        // The hit count rises with each tap: 1, then 2.
        assertEquals(listOf(1, 2), received().map { (it as ComboGiftContent).count })

        val list = chat.requireView().findViewById<RecyclerView>(R.id.chatList)!!
        // The list must hold the two hits before it is laid out.
        waitUntil("the hits in the list") { list.adapter!!.itemCount == 2 }
        // Laying the list out creates the view holders read below.
        list.measure(0, 0); list.layout(0, 0, 1080, 1000)
        assertEquals(listOf(1, 2), (list.adapter as MsgAdapter).data.map { (it.content as GiftContent).count })
        // Both rows must be bound with the gift view type.
        assertEquals(listOf(MsgAdapter.TYPE_GIFT, MsgAdapter.TYPE_GIFT), (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemViewType })
    }
}
