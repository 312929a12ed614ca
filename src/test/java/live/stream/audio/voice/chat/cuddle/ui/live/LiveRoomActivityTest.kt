/*
 * Drives the live room screen end to end under Robolectric. Each test opens a room through
 * Navigator and builds the activity from the intent ApiServer recorded as started. `openedRoom`
 * then waits until the RTC and IM states reach the values its wait labels as joined. Server
 * replies come from `ApiServer.routes`, and requests are read back with `take`. The other people
 * in room r1 are separate `PeerDevice`, `PeerClient` or `Host` objects, and assertions check what
 * they saw, what was sent and what `LiveState` holds.
 */
package live.stream.audio.voice.chat.cuddle.ui.live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import fm.castbox.live.PeerClient
import fm.castbox.live.PeerDevice
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.message.content.network.CallContent
import fm.castbox.live.model.event.im.message.content.network.TextContent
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
import live.stream.audio.voice.chat.cuddle.ui.live.listener.Host
import live.stream.audio.voice.chat.cuddle.ui.live.listener.RoomMenuDialogFragment
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController

/** The live room screen on the real graph, opened by its route; the others in the room are the Agora stand-ins' peers. */
@RunWith(AppTestRunner::class)
class LiveRoomActivityTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Room r1 owned by uid 2002 with vid v1; the gift test expects exactly these values back as
     * to_uid and vid.
     */
    private val hostsRoom = Room(id = "r1", liveId = "live-1", userInfo = UserInfo(2002, name = "host")).apply { vid = "v1" }

    /**
     * Every test begins signed in; the own-room test relies on the signed-in user being uid 1001.
     */
    @Before
    fun signedIn() = ApiServer.signInWithTheLiveEngine()

    /** The screen the route started, once its room is joined. */
    private fun openedRoom(): ActivityController<LiveRoomActivity> {
        // Builds the activity from the intent the route started, so the extras under test are the
        // ones Navigator put there.
        val screen = Robolectric.buildActivity(LiveRoomActivity::class.java, ApiServer.nextStartedActivity()).setup()
        // Returning only after both states report joined keeps later clicks and peer checks from
        // racing the join.
        ApiServer.idleUntil("room joined") { LiveState.getRtcState() == 4 && LiveState.getImState() == 5 }
        return screen
    }

    @Test
    fun opensTheRoomByIdJoinsAndLeavesOnClose() {
        // The lookup by id answers with a room owned by uid 1001, the signed-in user, which is why
        // the guest then hears 1001 on the air.
        ApiServer.routes["live/rooms/v2"] = """{"code":0,"data":{"rooms":[{"id":"r1","user_info":{"uid":1001,"name":"me"}}]}}"""
        // The guest joins r1 before the screen opens, so it is already present when the user's
        // stream starts.
        val guestPhone = PeerDevice(app, 3003).apply { join("r1") }
        Navigator.openLiveRoomById("r1", "lv_deeplink")
        val screen = openedRoom()
        assertEquals("/live/rooms/v2?room_id=r1", ApiServer.take("live/rooms/v2").path)
        // the user's own room: on the air, the guest hears them
        ApiServer.idleUntil("seen by the guest") { 1001 in guestPhone.joined }

        // Closing through the lifecycle must leave the room: `LiveState` drops the joined room,
        // and the guest's offline list holds only uid 1001.
        screen.pause().stop().destroy()
        ApiServer.idleUntil("left") { LiveState.getJoinedRoom() == null }
        assertEquals(listOf(1001), guestPhone.offline)
    }

    @Test
    fun twoChatMessagesGoBothWays() {
        Navigator.openLiveRoom(hostsRoom, "test")
        val room = openedRoom().get()
        // A client entering r1 as "3003" receives the room's chat messages and can send its own.
        val guest = PeerClient(app, "3003").enter("r1")

        room.findViewById<EditText>(R.id.input_msg)!!.setText("hi all")
        room.findViewById<View>(R.id.sendMsg)!!.performClick()
        ApiServer.idleUntil("the guest gets it") { guest.received.any { it.contains("hi all") } }
        // The reply carries the guest's user info, 3003, so the screen treats it as another user's
        // message.
        guest.send(TextContent("hello me").apply { userInfo = LiveUserInfo(3003, "guest") })

        val list = room.findViewById<RecyclerView>(R.id.chatList)!!
        ApiServer.idleUntil("both in the list") { list.adapter!!.itemCount == 2 }
        // RecyclerView makes view holders only after measure and layout; without them
        // `findViewHolderForAdapterPosition` returns null. The list must show the user's message
        // first, the guest's second.
        list.measure(0, 0); list.layout(0, 0, 1080, 1000)
        val texts = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.msg)!!.text.toString() }
        assertEquals(listOf("hi all", "hello me"), texts)
    }

    @Test
    fun aCallInTakenPutsTheCallerOnTheAirUntilHangUp() {
        // Logs into IM as 2002 and records the peer signals the user sends, so the call request
        // can be read back.
        val host = Host(app)
        // The host's media side, used to see when the caller's audio joins and leaves.
        val hostPhone = PeerDevice(app, 2002).apply { join("r1") }
        Navigator.openLiveRoom(hostsRoom, "test")
        val room = openedRoom().get()

        room.findViewById<View>(R.id.menu)!!.performClick()
        ApiServer.idleUntil("menu shown") { (room.supportFragmentManager.findFragmentByTag("menu") as RoomMenuDialogFragment?)?.dialog?.isShowing == true }
        val menu = room.supportFragmentManager.findFragmentByTag("menu") as RoomMenuDialogFragment
        val items = menu.dialog!!.findViewById<RecyclerView>(R.id.live_bottom_menu_rv)!!
        items.measure(0, 0); items.layout(0, 0, 1080, 600)
        // The first menu item is call in, the same order the listener menu test asserts.
        items.getChildAt(0).performClick()
        ApiServer.idleUntil("call request") { host.calls.isNotEmpty() }

        // The answer echoes the request's extra so the screen can match it to its own call; action
        // 2 is what puts the caller on the air here.
        host.answer(CallContent(2, "r1", extra = host.calls[0].getString("extra")).apply { userInfo = LiveUserInfo(2002, "host") })
        ApiServer.idleUntil("the host hears the caller") { 1001 in hostPhone.joined }

        val call = room.supportFragmentManager.findFragmentByTag("call")!!
        // Hanging up must only take the caller off the air: afterwards they are no broadcaster,
        // still in r1 with the RTC state still at the joined value, and the screen stays open.
        call.requireView().findViewById<View>(R.id.handUp)!!.performClick()
        ApiServer.idleUntil("the caller is off the air") { 1001 in hostPhone.offline }
        assertFalse(LiveState.getUserInfo()!!.isBroadcaster())
        assertEquals("r1", LiveState.getJoinedRoom()?.room?.id)
        assertEquals(4, LiveState.getRtcState())
        assertFalse(room.isFinishing)
    }

    @Test
    fun theNewbieCoinsDialogShowsOnce() {
        // Clearing the flag makes the first visit eligible for the free coins.
        ApplicationHolder.getComponent()!!.preferencesManager().liveRewardCoined = false
        Navigator.openLiveRoom(hostsRoom, "test")
        val first = openedRoom()
        // Waits for the free-coin request to arrive; the later count of 1 over all requests shows
        // the second visit asks no more.
        ApiServer.take("finance/coin/free")
        ApiServer.idleUntil("dialog") { first.get().supportFragmentManager.findFragmentByTag("reward coin") != null }
        first.pause().stop().destroy()

        // Reopening the same room in the same process must not show the dialog again.
        Navigator.openLiveRoom(hostsRoom, "test")
        val again = openedRoom().get()
        assertNull(again.supportFragmentManager.findFragmentByTag("reward coin"))
        assertEquals(1, ApiServer.requests.count { it.path == "/finance/coin/free" })
    }

    @Test
    fun aGiftToTheHostsSeatReachesTheServer() {
        // A balance of 100 coins covers the rose's price of 10.
        ApiServer.routes["/finance/info"] = """{"code":0,"data":{"coin_balance":100,"crystal_balance":0}}"""
        val store = ApplicationHolder.getComponent()!!.multimediaStore()
        // Settings and products go straight into the store, so the gift panel has one tab listing
        // one gift, pid 101, with no remote fetch.
        store.dispatch(FirestoreSettingsReducer.UpdateSettingsAction(FirestoreSettings(
            giftTabsVido = listOf(GiftTab(key = "default_gifts", name = "Gifts", giftList = listOf(101)))))).subscribe()
        val gift = GiftProduct(price = 10).apply { pid = 101; name = "rose"; category = 1 }
        store.dispatch(ProductsReducer.ProductsFetchAction(Products(HashMap(), HashMap(), hashMapOf(101 to gift),
            HashMap(), HashMap(), HashMap(), HashMap()))).subscribe()
        Navigator.openLiveRoom(hostsRoom, "test")
        val room = openedRoom().get()

        room.findViewById<View>(R.id.gift)!!.performClick()
        // Waits both for the panel and for the session state that the balance loads into.
        ApiServer.idleUntil("the panel and the balance") { room.supportFragmentManager.findFragmentByTag("gift") != null && store.sessionState.state != null }
        val panel = room.supportFragmentManager.findFragmentByTag("gift") as GiftDialogFragment
        // `single()` fails unless the panel holds exactly one such tab.
        val tab = panel.childFragmentManager.fragments.filterIsInstance<CrystalGiftFragment>().single()
        // The send button gets its listener only once gifts are bound, so an earlier click would
        // do nothing.
        ApiServer.idleUntil("the gifts") { tab.view?.findViewById<View>(R.id.sendOneGift)?.hasOnClickListeners() == true }
        tab.requireView().findViewById<View>(R.id.sendOneGift)!!.performClick()

        // The body is JSON; the four fields are compared as strings: one rose, to host 2002, in
        // video v1.
        val sent = JSONObject(ApiServer.take("/video/gift").body.readUtf8())
        assertEquals(listOf("2002", "101", "1", "v1"), listOf(sent["to_uid"], sent["gift_id"], sent["gift_count"], sent["vid"]))
    }
}
