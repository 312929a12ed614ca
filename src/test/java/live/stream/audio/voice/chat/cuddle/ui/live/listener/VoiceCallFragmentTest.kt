/*
 * Tests the panel a listener uses to call in to the host. `Host` is an IM client logged in as 2002
 * in channel r1; it records each peer message as JSON and can send a `CallContent` back to user
 * 1001. Before each test, the process and both Agora servers are reset, account 1001 is put in the
 * store, and the main screens start. `LiveService` is then built and its binder registered, and
 * the engine joins r1. Tests add `VoiceCallFragment`, wait for signals at the host, answer, and
 * check the panel's status, the hang-up signal, and that a removed panel reports nothing.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import fm.castbox.imlib.contentToJson
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.JoinRequest
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.base.IMEvent
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.CallContent
import fm.castbox.live.model.handler.EventDispatcher
import fm.castbox.live.model.handler.EventHandler
import fm.castbox.live.waitUntil
import fm.castbox.live.settle
import io.agora.rtc.AgoraRtcServer
import io.agora.rtm.AgoraRtmServer
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.SendMessageOptions
import java.util.concurrent.CopyOnWriteArrayList
import live.stream.audio.voice.chat.cuddle.AppTestRunner
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder
import live.stream.audio.voice.chat.cuddle.data.model.account.Account
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.engine.live.LiveEngineWrapper
import live.stream.audio.voice.chat.cuddle.engine.live.LiveService
import live.stream.audio.voice.chat.cuddle.ApiServer
import live.stream.audio.voice.chat.cuddle.ui.main.MainActivity
import live.stream.audio.voice.chat.cuddle.ui.main.MainRouterActivity
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The host of room r1, whose IM client gets the call signals a listener sends it. */
class Host(context: android.content.Context) : RtmClientListener, RtmChannelListener {
    /** The call signals received: their JSON as the listener sent it. */
    val calls = CopyOnWriteArrayList<JSONObject>()
    /**
     * The client is created with this object as listener, so peer messages arrive in
     * `onMessageReceived`.
     */
    private val client = RtmClient.createInstance(context, "host-app", this)

    init {
        // Logs in as 2002 and joins channel r1, the host of the room the listener calls.
        client.login("host-token", "2002", null)
        client.createChannel("r1", this).join(null)
    }

    /**
     * Serializes the content with `contentToJson` and sends it as a peer message to 1001, the
     * signed-in listener.
     */
    fun answer(content: CallContent) =
        client.sendMessageToPeer("1001", client.createMessage(contentToJson(content)), SendMessageOptions(), null)

    /**
     * Only peer messages are recorded; channel messages and membership events are ignored, so
     * `calls` holds just the signals sent to the host directly.
     */
    override fun onMessageReceived(message: RtmMessage, peerId: String) {
        calls += JSONObject(message.text)
    }

    override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {}
    override fun onConnectionStateChanged(state: Int, reason: Int) {}
    override fun onTokenExpired() {}
    override fun onMemberJoined(member: RtmChannelMember) {}
    override fun onMemberLeft(member: RtmChannelMember) {}
}

@RunWith(AppTestRunner::class)
class VoiceCallFragmentTest {
    companion object {
        @BeforeClass @JvmStatic
        fun server() = ApiServer.start()
    }

    /**
     * Room r1 hosted by 2002, matching Host's uid.
     */
    private val room = Room(id = "r1", liveId = "live-1", userInfo = UserInfo(2002, name = "host"))
    private lateinit var main: FragmentActivity
    private lateinit var host: Host
    private lateinit var engine: LiveEngineWrapper

    @Before
    fun listenerInRoom() {
        // Resets the server, tokens, both Agora servers and the user info so nothing carries over
        // from another test.
        ApiServer.newProcess()
        ApiServer.routeLiveTokens()
        AgoraRtcServer.reset()
        AgoraRtmServer.reset()
        LiveState.setUserInfo(null)
        // Signs in account 1001, the peer Host answers.
        ApplicationHolder.getComponent()!!.multimediaStore().dispatch(AccountReducer.UpdateAccountAction(Account().apply {
            uid = 1001; userName = "me"; provider = "email"; accessToken = "token"; isLogin = true
        })).subscribe()
        // the program starts, and the user listens in room r1
        val app = RuntimeEnvironment.getApplication()
        // The router started from the launch intent opens `MainActivity`, which is then built from
        // the next started activity.
        Robolectric.buildActivity(MainRouterActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)).setup()
        main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val intent = Intent(app, LiveService::class.java)
        val binder = Robolectric.buildService(LiveService::class.java, intent).create().get().onBind(intent)
        // Registering the binder makes binding to `LiveService` return this same engine, so the
        // panel and the test share it.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, LiveService::class.java), binder)
        engine = binder as LiveEngineWrapper
        engine.joinRoom(JoinRequest(room))
        host = Host(app)
        // Lets pending work finish before the test body runs.
        settle()
    }


    @Test
    fun callsInThenHangsUp() {
        val call = VoiceCallFragment().apply { arguments = Bundle().apply { putParcelable("room", room) } }
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, call).commitNow()
        waitUntil("call request") { host.calls.isNotEmpty() }
        // The first signal has action 1, and the status shows the request text.
        assertEquals(1, host.calls[0].getInt("action"))
        val status = call.requireView().findViewById<TextView>(R.id.status)!!
        assertEquals(main.getString(R.string.live_voice_call_status_request), status.text.toString())

        // the host takes the call: the duration runs
        host.answer(CallContent(2, "r1", extra = host.calls[0].getString("extra")).apply { userInfo = LiveUserInfo(2002, "host") })
        // Once answered, the status turns into a duration such as "0:05", minutes then two digits
        // of seconds.
        waitUntil("connected") { status.text.toString().matches(Regex("\\d+:\\d\\d.*")) }

        call.requireView().findViewById<TextView>(R.id.handUp)!!.performClick()
        waitUntil("hang up signal") { host.calls.size == 2 }
        // The second signal has action 4, the hang-up.
        assertEquals(4, host.calls[1].getInt("action"))
    }

    @Test
    fun aClosedCallPanelNoLongerAnswersTheHost() {
        val statuses = CopyOnWriteArrayList<Int>()
        val call = VoiceCallFragment().apply {
            arguments = Bundle().apply { putParcelable("room", room) }
            // Records the action of every status the panel reports.
            mCallStatusCallback = object : VoiceCallFragment.CallStatusCallback {
                override fun onCallStatusCallback(callContent: CallContent, startConnectTime: Long) {
                    statuses += callContent.getAction()
                }
            }
        }
        main.supportFragmentManager.beginTransaction().add(android.R.id.content, call).commitNow()
        waitUntil("call request") { host.calls.isNotEmpty() }
        // After removal the list is cleared, so only reports made after the panel closed count.
        main.supportFragmentManager.beginTransaction().remove(call).commitNow()
        settle()
        statuses.clear()

        val received = CopyOnWriteArrayList<IMEvent>()
        // This handler on the engine shows that the host's message reached the app, so an empty
        // status list means the panel ignored it rather than that the message was lost.
        engine.register(EventHandler(object : EventDispatcher() {
            override fun handleIMEvent(event: IMEvent): Boolean {
                if (event is MessageEvent<*> && event.content is CallContent) received += event
                return true
            }
        }))
        // Action 4 from the host, echoing the request's extra.
        host.answer(CallContent(4, "r1", extra = host.calls[0].getString("extra")).apply { userInfo = LiveUserInfo(2002, "host") })
        waitUntil("the host's hang-up") { received.isNotEmpty() }
        settle()
        // the closed panel takes no part in the call any more
        assertEquals(emptyList<Int>(), statuses)
    }
}
