/*
 * Runs a live room on the app's own component graph under AppTestRunner. LiveService is bound
 * through Robolectric, and the RTC and RTM servers are reset before each test. One LocalApiServer
 * is shared by the whole class: it answers the live token routes and records request paths, and
 * those paths are cleared per test. Each test signs in as uid 1001 through the account store,
 * binds the service and then joins a room, sends a gift or joins after a profile update, waiting
 * with settle.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import android.content.ComponentName
import android.content.Intent
import fm.castbox.imlib.getIMContentType
import fm.castbox.imlib.messageGson
import fm.castbox.live.PeerClient
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.JoinRequest
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.message.content.network.GiftContent
import fm.castbox.live.settle
import fm.castbox.live.model.data.utils.LiveJournal
import io.agora.rtc.AgoraRtcServer
import java.io.File
import live.stream.audio.voice.chat.cuddle.idleUntil
import io.agora.rtm.AgoraRtmServer
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.LocalApiServer
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** A live room on the app's real graph: the engine comes from the bound LiveService, tokens from a local API server. */
@RunWith(AppTestRunner::class)
class LiveRoomTest {

    private val room = Room(id = "r1", liveId = "live-1", userInfo = UserInfo(2002))

    @Before
    fun setUp() {
        AgoraRtcServer.reset()
        AgoraRtmServer.reset()
        // LiveState is process-wide, so it is cleared to drop any user left by an earlier test.
        LiveState.setUserInfo(null)
        // The server outlives each test, so its recorded paths are cleared here.
        server.requests.clear()
        // signed in as 1001 "host"
        val account = Account().apply {
            setUid(1001)
            setUserName("host")
            setProvider("email")
        }
        // The account goes through the store's reducer, just as a sign-in would set it.
        ApplicationHolder.getComponent()!!.multimediaStore().dispatch(AccountReducer.UpdateAccountAction(account)).subscribe()
    }

    /** Binds LiveService as Android would and returns the engine it hands out. */
    private fun bindLiveService(): LiveEngineWrapper {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, LiveService::class.java)
        // onBind returns the binder, and registering it with the shadow makes later bindService
        // calls for LiveService receive that same binder.
        val binder = Robolectric.buildService(LiveService::class.java, intent).create().get().onBind(intent)
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveService::class.java), binder)
        // The binder the service hands out is the engine itself.
        return binder as LiveEngineWrapper
    }

    @Test
    fun joinsAndLeavesARoom() {
        val engine = bindLiveService()

        engine.joinRoom(JoinRequest(room))
        settle()
        assertEquals(1001, LiveState.getUserInfo()?.uid)
        assertEquals("r1", LiveState.getJoinedRoom()?.room?.id)
        // After the join the RTC state is 4 and the IM state is 5; after leaving they become 2 and
        // 3.
        assertEquals(4, LiveState.getRtcState())
        assertEquals(5, LiveState.getImState())
        // Both token routes are called: the user's token, and the room token for room_id r1 with
        // cross=0.
        assertTrue(server.paths().containsAll(listOf("/live/token/agora", "/live/room/token?room_id=r1&cross=0")))
        // the startup handed the engine's log its journal: the join is written there
        val journals = File(RuntimeEnvironment.getApplication().let { it.externalCacheDir ?: it.cacheDir }, "Cuddle/journals/live")
        // The journal directory sits under the external cache when there is one, otherwise under
        // the internal cache; idleUntil waits for a non-empty journal file there.
        idleUntil("the journal file") { journals.listFiles(LiveJournal.LIVE_JOURNAL_FILTER)?.any { it.length() > 0 } == true }

        engine.leaveRoom(room)
        settle()
        assertNull(LiveState.getJoinedRoom())
        assertEquals(2, LiveState.getRtcState())
        assertEquals(3, LiveState.getImState())
    }

    @Test
    fun liveManagerSendsAGiftMessageToTheRoom() {
        bindLiveService().joinRoom(JoinRequest(room))
        settle()
        // A second peer with id "2002" enters r1 so that it receives whatever the room is sent.
        val guest = PeerClient(RuntimeEnvironment.getApplication(), "2002").enter("r1")

        ApplicationHolder.getComponent()!!.liveStateManager().sendGiftMessage(7, 3, 12, UserInfo(2002, name = "guest"))
        settle()

        val json = guest.received.single()
        val gift = messageGson.fromJson(json, getIMContentType(json)) as GiftContent
        // The arguments 7, 3 and 12 come back as giftId, count and pid, and the receiver is 2002.
        assertEquals(listOf(7, 3, 12, 2002), listOf(gift.giftId, gift.count, gift.pid, gift.receiverUid))
        assertEquals("guest", gift.receiverName)
        // The sender is the signed-in host, 1001.
        assertEquals(1001, gift.userInfo?.uid)
    }

    @Test
    fun joinsARoomAfterACallMadeBeforeTheProfileHadAName() {
        val store = ApplicationHolder.getComponent()!!.multimediaStore()
        // signed in, but the profile has no name yet: no valid live user
        store.dispatch(AccountReducer.UpdateAccountAction(Account().apply { setUid(1001); setProvider("email") })).subscribe()
        val engine = bindLiveService()
        // A call made on the engine while there is no valid live user; the later join must still
        // go through.
        engine.setEnableSpeakerphone(true)
        settle()

        // the profile has arrived
        store.dispatch(AccountReducer.UpdateAccountAction(Account().apply {
            setUid(1001); setUserName("host"); setProvider("email")
        })).subscribe()
        // The join comes after the profile with a name has reached the store.
        engine.joinRoom(JoinRequest(room))
        settle()
        assertTrue(server.paths().contains("/live/room/token?room_id=r1&cross=0"))
        assertEquals(1001, LiveState.getUserInfo()?.uid)
    }

    companion object {
        private val server = LocalApiServer()

        /** The live API: the user's IM token and the room's RTC token. */
        @BeforeClass @JvmStatic
        fun startServer() {
            server.routeLiveTokens()
            server.start()
        }

        @AfterClass @JvmStatic
        fun stopServer() = server.shutdown()
    }
}
