/*
 * Simulates other participants for the live tests. PeerDevice joins an RTC channel with its own
 * engine and records which uids join, go offline or change their audio mute. PeerClient logs into
 * IM, joins a room channel, sends message content as JSON and keeps the text of each channel
 * message it receives.
 */
package fm.castbox.live

import android.content.Context
import fm.castbox.imlib.contentToJson
import fm.castbox.live.model.event.im.message.content.MessageContent
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import java.util.concurrent.CopyOnWriteArrayList

/** Another user's phone in an RTC channel, noting what it sees of the others. */
class PeerDevice(context: Context, private val uid: Int) : IRtcEngineEventHandler() {
    /**
     * Copy-on-write lists let a test iterate these while callbacks keep appending.
     */
    val joined = CopyOnWriteArrayList<Int>()
    val offline = CopyOnWriteArrayList<Int>()
    /**
     * Each mute callback is kept as a (uid, muted) pair in arrival order, so a mute followed by an
     * unmute shows up as two entries.
     */
    val muted = CopyOnWriteArrayList<Pair<Int, Boolean>>()
    /**
     * The engine reports to this object, so its callbacks fill the lists above.
     */
    val engine: RtcEngine = RtcEngine.create(context, "peer-app", this)

    fun join(channel: String) = engine.joinChannel("peer-token", channel, "", uid)

    override fun onUserJoined(uid: Int, elapsed: Int) {
        joined += uid
    }

    override fun onUserOffline(uid: Int, reason: Int) {
        offline += uid
    }

    override fun onUserMuteAudio(uid: Int, muted: Boolean) {
        this.muted += uid to muted
    }
}

/** Another user's IM client in a room channel, keeping the texts it receives. */
class PeerClient(context: Context, private val userId: String) : RtmClientListener, RtmChannelListener {
    val received = CopyOnWriteArrayList<String>()
    private val client = RtmClient.createInstance(context, "peer-app", this)
    private lateinit var channel: RtmChannel

    /**
     * Logs in, then creates and joins the channel, and returns this so it chains with
     * construction. send works only after enter, because channel is lateinit until here.
     */
    fun enter(room: String): PeerClient {
        client.login("peer-token", userId, null)
        channel = client.createChannel(room, this)
        channel.join(null)
        return this
    }

    fun send(content: MessageContent) {
        channel.sendMessage(client.createMessage(contentToJson(content)), null)
    }

    override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {
        // Only channel messages are recorded; the peer-to-peer overload below drops its messages.
        received += message.text
    }

    override fun onConnectionStateChanged(state: Int, reason: Int) {}

    override fun onMessageReceived(message: RtmMessage, peerId: String) {}

    override fun onTokenExpired() {}

    override fun onMemberJoined(member: RtmChannelMember) {}

    override fun onMemberLeft(member: RtmChannelMember) {}
}
