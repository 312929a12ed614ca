/*
 * Exercises LiveEngine under Robolectric against the AgoraRtcServer and AgoraRtmServer test
 * servers, with the EngineFakes types standing in for the app side. Each test resets both servers,
 * sets local user 1001 (the owner of room r1), builds a fresh engine and registers the event
 * recorder. Work the engine posts runs only when settle or advance idles the engine and main
 * loopers, so every action is followed by one of them before anything is asserted. Other users
 * join the same channels through PeerDevice and PeerClient. The tests check LiveState codes, the
 * fake API's counters and what those peers observed.
 */
package fm.castbox.live

import android.app.Application
import android.content.Context
import android.media.AudioManager
import fm.castbox.imlib.getIMContentType
import fm.castbox.imlib.messageGson
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.JoinRequest
import fm.castbox.live.model.data.info.JoinVideoChatRequest
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.data.token.RtcToken
import fm.castbox.live.model.event.im.message.MessageDirectional
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.EndContent
import fm.castbox.live.model.event.im.message.content.network.GiftContent
import fm.castbox.live.model.event.im.message.content.network.TextContent
import fm.castbox.live.model.event.rtc.FirstRemoteVideoDecodedEvent
import fm.castbox.live.model.event.rtc.RelayEvent
import fm.castbox.live.model.event.rtc.UserJoinedEvent
import fm.castbox.live.model.ext.rtc.ApiProxy
import fm.castbox.live.model.handler.IMessageEventCallback
import io.agora.rtc.AgoraRtcServer
import io.agora.rtc.Constants
import io.agora.rtm.AgoraRtmServer
import io.reactivex.Observable
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.io.File
import java.io.IOException

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LiveEngineTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * Counts the token fetches, focus calls and join results that the tests assert on.
     */
    private val rtcApi = FakeRtcApi()
    /**
     * Its offset moves the engine's clock; only the end-message test changes it.
     */
    private val clock = FakeClock()
    private val recorder = EventRecorder()
    /**
     * Owned by uid 1001, the same uid that setUp makes the local user.
     */
    private val room = Room(id = "r1", liveId = "live-1", userInfo = UserInfo(1001))
    private lateinit var engine: LiveEngine

    @Before
    fun setUp() {
        // Both servers are reset so channels and expired tokens from one test do not carry into
        // the next.
        AgoraRtcServer.reset()
        AgoraRtmServer.reset()
        LiveState.setUserInfo(LiveUserInfo(1001, "host"))
        // The recorder is registered on this engine; a test that replaces engine does not register
        // it on the new one.
        engine = LiveEngine(context, rtcApi, FakeImApi(), clock, false)
        engine.register(recorder.handler)
    }

    @After
    fun tearDown() {
        // Settled so the logout's queued work runs before the handler is removed.
        engine.logout()
        settle()
        engine.unregister(recorder.handler)
    }

    private fun joinRoom() {
        engine.joinRoom(JoinRequest(room))
        // The join completes only after the loopers have run.
        settle()
    }

    /**
     * Keeps only incoming message events, so assertions count just what arrived from others.
     */
    private fun receivedMessages() = recorder.of<MessageEvent<*>>().filter { it.msgDir == MessageDirectional.RECEIVE }

    @Test
    fun joinsALiveAudioRoom() {
        joinRoom()

        assertEquals(4, LiveState.getRtcState())
        assertEquals(5, LiveState.getImState())
        assertEquals("r1", LiveState.getJoinedRoom()?.room?.id)
        // One fetch, not forced to the API and without the cross flag.
        assertEquals(listOf(Triple("r1", false, false)), rtcApi.fetches)
        // Joining takes the wake lock; leaving the room releases it, as the next test checks.
        assertTrue(rtcApi.awake)
    }

    @Test
    fun leavesTheRoomAndLogsOut() {
        joinRoom()

        engine.leaveRoom(room)
        settle()
        assertEquals(2, LiveState.getRtcState())
        assertEquals(3, LiveState.getImState())
        assertNull(LiveState.getJoinedRoom())
        assertFalse(rtcApi.awake)

        engine.logout()
        settle()
        // Logging out after leaving drops both states further, to 1.
        assertEquals(1, LiveState.getRtcState())
        assertEquals(1, LiveState.getImState())
    }

    @Test
    fun rejoinsWithAFreshTokenAndBacksOffUntilItGivesUp() {
        // FakeRtcApi numbers its tokens by fetch count, so this refuses exactly the first fetch
        // for r1.
        AgoraRtcServer.expireToken("token-r1-1")
        joinRoom()
        // the refused token is replaced at once by one fetched from the API
        assertEquals(listOf(Triple("r1", false, false), Triple("r1", true, false)), rtcApi.fetches)
        assertEquals(4, LiveState.getRtcState())
        engine.leaveRoom(room)
        settle()

        // every token refused: retries after 0, 5 and 15 s, then gives up 35 s later
        (3..6).forEach { AgoraRtcServer.expireToken("token-r1-$it") }
        // Fetches 3 to 6 are all refused: fetch 3 on the join and fetch 4 on the immediate retry
        // leave the count at 4.
        joinRoom()
        assertEquals(4, rtcApi.fetches.size)
        // At 4.9 s the 5 s retry has not fired. 100 ms later it brings fetch 5, and 15 s after
        // that comes fetch 6, the last, while the RTC state reads 3.
        advance(4_900)
        assertEquals(4, rtcApi.fetches.size)
        advance(100)
        assertEquals(5, rtcApi.fetches.size)
        advance(15_000)
        assertEquals(6, rtcApi.fetches.size)
        assertEquals(3, LiveState.getRtcState())
        // After 35 s more, no fetch is added and the RTC state drops to 2, the same as after
        // leaveRoom.
        advance(35_000)
        assertEquals(6, rtcApi.fetches.size)
        assertEquals(2, LiveState.getRtcState())
        // IM follows RTC out of the room
        assertEquals(3, LiveState.getImState())
    }

    @Test
    fun joinsAndLeavesAVideoChat() {
        // The video profile is set up before the video chat is joined.
        engine.initVideoProfile()
        engine.joinVideoChat(JoinVideoChatRequest(room))
        settle()
        assertEquals(9, LiveState.getRtcState())
        assertEquals(5, LiveState.getImState())
        // The join result reaches the app through updateJoinResult as code 0.
        assertEquals(listOf(0), rtcApi.joinResults)

        // A second device as uid 2002 joins r1 with video on, which raises one UserJoinedEvent for
        // 2002 and one first-decoded-frame event.
        val peer = PeerDevice(context, 2002)
        peer.engine.enableVideo()
        peer.join("r1")
        settle()
        assertEquals(listOf(2002), recorder.of<UserJoinedEvent>().map { it.uid })
        assertEquals(1, recorder.of<FirstRemoteVideoDecodedEvent>().size)

        engine.leaveVideoChat(room)
        settle()
        assertEquals(2, LiveState.getRtcState())
        assertEquals(3, LiveState.getImState())
        // Leaving shows the peer the local uid 1001 going offline.
        assertEquals(listOf(1001), peer.offline)
    }

    @Test
    fun mutesSwitchesTheSpeakerAndPausesTheAudio() {
        joinRoom()
        val peer = PeerDevice(context, 2002)
        peer.engine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)
        peer.join("r1")
        // the owner of the room broadcasts
        assertEquals(listOf(1001), peer.joined)

        engine.muteLocalAudioStream(true)
        engine.muteAllAudioStream(true)
        engine.setEnableSpeakerphone(true)
        settle()
        // Only the local mute reaches the peer, as (1001, true); muting all streams and the
        // speaker are checked through LiveState extras and the AudioManager.
        assertEquals(listOf(1001 to true), peer.muted)
        assertEquals(true, LiveState.getExtra("rtc_is_mute"))
        assertEquals(true, LiveState.getExtra("rtc_is_all_mute"))
        assertTrue((context.getSystemService(Context.AUDIO_SERVICE) as AudioManager).isSpeakerphoneOn)

        engine.muteLocalAudioStream(false)
        engine.pauseAudio()
        settle()
        // Unmuting adds (1001, false), and pauseAudio mutes again, adding (1001, true), and gives
        // up audio focus once.
        assertEquals(listOf(1001 to true, 1001 to false, 1001 to true), peer.muted)
        assertEquals(1, rtcApi.focusAbandons)

        engine.resumeAudio()
        settle()
        assertEquals(1001 to false, peer.muted.last())
        // resumeAudio unmutes and requests focus again; the first request came from the join.
        assertEquals(2, rtcApi.focusRequests)
    }

    @Test
    fun playsTheAccompanimentPlaylistForItsCycles() {
        joinRoom()
        // 16 bytes a millisecond: a plays 1 s, b 2 s
        val a = File(context.cacheDir, "a.mp3").apply { writeBytes(ByteArray(16_000)) }.path
        val b = File(context.cacheDir, "b.mp3").apply { writeBytes(ByteArray(32_000)) }.path

        // With these arguments the list plays through twice. Sampling after 1, 2, 1 and 2 s, the
        // length of each file in turn, gives a, b, a, b, and after that nothing is mixing.
        engine.startAudioMixing(listOf(a, b), false, false, 1)
        settle()
        val played = mutableListOf(AgoraRtcServer.audioMixing("r1"))
        for (ms in listOf(1_000L, 2_000L, 1_000L, 2_000L)) {
            advance(ms)
            played += AgoraRtcServer.audioMixing("r1")
        }
        assertEquals(listOf(a, b, a, b, null), played)

        // With these arguments the list wraps around: once a and b have played, 3 s in, a is
        // playing again until stopAudioMixing clears it.
        engine.startAudioMixing(listOf(a, b), true, false, 0)
        settle()
        advance(1_000)
        advance(2_000)
        assertEquals(a, AgoraRtcServer.audioMixing("r1"))
        engine.stopAudioMixing()
        settle()
        assertNull(AgoraRtcServer.audioMixing("r1"))
    }

    @Test
    fun sendsAndReceivesChatMessages() {
        joinRoom()
        // A second IM user, 2002, enters r1; the observeMessage callback sees both incoming and
        // outgoing text.
        val guest = PeerClient(context, "2002").enter("r1")
        val observed = mutableListOf<MessageEvent<*>>()
        engine.observeMessage(IMessageEventCallback { observed += it })
        settle()

        guest.send(TextContent("hello").apply { userInfo = LiveUserInfo(2002, "guest") })
        settle()
        val received = receivedMessages().single()
        assertEquals("hello", (received.content as TextContent).text)
        // The sender's uid comes from the userInfo set on the content.
        assertEquals(2002, received.userInfo?.uid)

        engine.sendMessage(TextContent("hi"))
        settle()
        // The guest gets the sent message as JSON, and its content type is read from that JSON
        // before decoding.
        val json = guest.received.single()
        val sent = messageGson.fromJson(json, getIMContentType(json)) as TextContent
        assertEquals("hi", sent.text)
        // The engine stamps its own uid, 1001, on what it sends.
        assertEquals(1001, sent.userInfo?.uid)
        assertEquals(listOf("hello", "hi"), observed.map { (it.content as TextContent).text })
    }

    @Test
    fun acceptsGiftsFromTheServerAccountOnly() {
        joinRoom()
        val guest = PeerClient(context, "2002").enter("r1")
        val server = PeerClient(context, "99999").enter("r1")

        // Both gifts claim uid 2002, so only the sending IM account, 99999 against 2002, tells the
        // kept gift 8 from the dropped gift 7.
        guest.send(GiftContent(giftId = 7, count = 1).apply { userInfo = LiveUserInfo(2002) })
        server.send(GiftContent(giftId = 8, count = 1).apply { userInfo = LiveUserInfo(2002) })
        settle()

        assertEquals(listOf(8), receivedMessages().map { (it.content as GiftContent).giftId })
    }

    @Test
    fun actsOnAnEndMessageOnlyWithinTwentySeconds() {
        joinRoom()
        val server = PeerClient(context, "99999").enter("r1")

        clock.offset = 20_000
        // The EndContent names this room's liveId, live-1.
        server.send(EndContent("live-1"))
        settle()
        // handed on all the same, but the live goes on
        assertEquals(1, receivedMessages().size)
        assertEquals(5, LiveState.getImState())

        // One second less, 19 s, is within the limit, so IM and RTC both leave the room.
        clock.offset = 19_000
        server.send(EndContent("live-1"))
        settle()
        assertEquals(3, LiveState.getImState())
        assertEquals(2, LiveState.getRtcState())
    }

    @Test
    fun relaysTheRoomIntoAnotherRoom() {
        joinRoom()
        val listener = PeerDevice(context, 3003)
        listener.join("r2")

        // The relay target r2 gets its own token fetch, with the cross flag set.
        engine.startChannelMediaRelay(Room(id = "r2", userInfo = UserInfo(3003)))
        settle()
        assertEquals(7, LiveState.getRtcState())
        assertEquals(Triple("r2", false, true), rtcApi.fetches.last())
        // connecting, then running
        assertEquals(listOf(0, 1), recorder.of<RelayEvent>().map { it.relayState })
        // The listener in r2 sees 1001 arrive through the relay, and sees it go offline once the
        // relay stops.
        assertEquals(listOf(1001), listener.joined)

        engine.stopChannelMediaRelay()
        settle()
        assertEquals(4, LiveState.getRtcState())
        assertEquals(listOf(1001), listener.offline)
    }

    @Test
    fun keepsPlayingTheAccompanimentWhileRelaying() {
        joinRoom()
        val a = File(context.cacheDir, "a.mp3").apply { writeBytes(ByteArray(16_000)) }.path
        val b = File(context.cacheDir, "b.mp3").apply { writeBytes(ByteArray(32_000)) }.path
        // Mixing starts before the relay, and both are settled together.
        engine.startAudioMixing(listOf(a, b), false, false, 1)
        engine.startChannelMediaRelay(Room(id = "r2", userInfo = UserInfo(3003)))
        settle()
        assertEquals(7, LiveState.getRtcState())

        // a lasts 1 s, so this is the point where the playlist moves on.
        advance(1_000)
        // a has finished: the playlist goes on with b while the relay runs
        assertEquals(b, AgoraRtcServer.audioMixing("r1"))
    }

    @Test
    fun returnsToTheRoomWhenTheRelayTokenCannotBeFetched() {
        // The replacement engine passes every ApiProxy call to rtcApi except token fetches with
        // the cross flag, which fail as if offline; here only the relay fetch sets that flag.
        engine = LiveEngine(context, object : ApiProxy by rtcApi {
            override fun fetchToken(roomId: String, forceApi: Boolean, hasCross: Boolean): Observable<RtcToken> =
                    if (hasCross) Observable.error(IOException("offline")) else rtcApi.fetchToken(roomId, forceApi, hasCross)
        }, FakeImApi(), clock, false)
        joinRoom()

        engine.startChannelMediaRelay(Room(id = "r2", userInfo = UserInfo(3003)))
        settle()
        // The failed relay leaves the engine joined to r1, with the RTC state back at 4.
        assertEquals(4, LiveState.getRtcState())
        assertEquals("r1", LiveState.getJoinedRoom()?.room?.id)
    }

    @Test
    fun givesTheAudioFocusBackWhenTheJoinFails() {
        // every token refused: retries after 0, 5 and 15 s, then gives up 35 s later
        (1..4).forEach { AgoraRtcServer.expireToken("token-r1-$it") }
        // Tokens 1 to 4 cover the join and all three retries, so none of them succeeds.
        joinRoom()
        advance(5_000)
        advance(15_000)
        advance(35_000)
        assertEquals(2, LiveState.getRtcState())
        // The join asked for focus once, and giving up hands it back once.
        assertEquals(1, rtcApi.focusRequests)
        assertEquals(1, rtcApi.focusAbandons)
    }
}
