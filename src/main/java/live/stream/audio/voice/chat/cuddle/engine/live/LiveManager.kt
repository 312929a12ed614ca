package live.stream.audio.voice.chat.cuddle.engine.live

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.view.SurfaceView
import fm.castbox.live.model.data.info.JoinRequest
import fm.castbox.live.model.data.info.JoinVideoChatRequest
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.live.model.event.im.message.content.network.TextContent
import fm.castbox.live.model.handler.EventHandler
import fm.castbox.live.model.log.LiveLog
import java.util.LinkedList
import javax.inject.Inject
import javax.inject.Singleton
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager

/**
 * The screens' way into the live engine. The engine is the LiveEngineWrapper that LiveService
 * hands out when bound: the first call binds the service, and calls made before the binding
 * arrives wait, in order, until it does. Every call runs on the main thread.
 */
@Singleton
class LiveManager @Inject constructor(private val context: Context,
                                      private val preferencesManager: PreferencesManager) {

    private val handler = MainHandlerFactory()
    private val pendingActions = LinkedList<(LiveEngineWrapper) -> Unit>()
    private var liveEngine: LiveEngineWrapper? = null
    private var bound = false

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            LiveLog.debug("LiveManager", "onServiceConnected")
            val engine = service as LiveEngineWrapper
            liveEngine = engine
            while (true) {
                val action = pendingActions.poll() ?: break
                action(engine)
            }
        }

        /** The service's process went away; the binding stays and connects again when it restarts. */
        override fun onServiceDisconnected(name: ComponentName?) {
            LiveLog.debug("LiveManager", "onServiceDisconnected")
            liveEngine = null
        }
    }

    private fun invoke(action: (LiveEngineWrapper) -> Unit) {
        handler.post(FunctionRunnable {
            val engine = liveEngine
            if (engine != null) {
                action(engine)
            } else {
                pendingActions.offer(action)
                bindService()
            }
        })
    }

    private fun bindService() {
        if (!bound) {
            bound = context.bindService(Intent(context, LiveService::class.java), connection, Context.BIND_AUTO_CREATE)
        }
    }

    fun sendGiftMessage(giftId: Int, count: Int, pid: Int, targetUserInfo: UserInfo?, isEffectFinish: Boolean = false) =
            invoke(SendGiftMessage(giftId, count, pid, targetUserInfo, isEffectFinish))

    /** One more hit of a combo; shownCount is the total the sender saw before this hit. */
    fun sendComboGiftMessage(giftId: Int, count: Int, pid: Int, targetUserInfo: UserInfo?, shownCount: Int) =
            invoke(ComboGiftAction(giftId, count, pid, targetUserInfo))

    fun setMuted(muted: Boolean) = invoke(MuteLocalAudioAction(muted))

    fun setSpeakerphone(enable: Boolean) = invoke(SetEngineEnabled(enable))

    fun registerHandler(handler: EventHandler) = invoke(RegisterHandlerAction(handler))

    fun unregisterHandler(handler: EventHandler) = invoke(RegisterMessageHandler(handler))

    /** Call signalling goes to the host only. */
    fun sendCallContent(content: MessageContent, dest: LiveUserInfo) = invoke(SendContentToDest(content, dest))

    /** The host took the call: the voice link is on. */
    fun onConnected() = invoke(ClearEngine)

    fun endCall() = invoke(DisconnectVoiceAction)

    /** A direct message to dest; relation (the two users' relation) travels in the text's extra. */
    fun sendDmMessage(text: String, relation: Int, dest: LiveUserInfo) =
            invoke(SendContentToDest(TextContent(text, relation.toString()), dest))

    fun connectIm() = invoke(StartEngine)

    fun deleteMessage(messageId: Int) = invoke { it.deleteDmHistoryMessage(messageId) }

    // The live room: its IM channel and RTC channel, joined on entering and left on closing.
    fun joinRoom(request: JoinRequest) = invoke(JoinRoomAction(request))

    fun leaveRoom(room: Room) = invoke(LeaveRoomAction(room))

    /** Tells the room that this user shared it. */
    fun sendShareMessage(userInfo: UserInfo) = invoke(SendUserInfoMessage(userInfo))

    // The 1:1 video chat room: its channel, its text messages, the camera and the two views.
    fun joinVideoChat(request: JoinVideoChatRequest) = invoke(JoinVideoChatAction(request))

    fun leaveVideoChat(room: Room) = invoke(LeaveVideoChatRoomAction(room))

    fun sendTextMessage(text: String) = invoke(SendTextMessage(text))

    fun muteVideo(muted: Boolean) = invoke(MuteVideoAction(muted))

    fun switchCamera() = invoke(ResetEngine)

    /** The camera's view, handed over once the engine is bound. */
    fun setupLocalVideo(callback: (SurfaceView) -> Unit) = invoke { callback(it.setupLocalVideo()) }

    /** The view of the other side (its RTC uid), handed over once the engine is bound. */
    fun setupRemoteVideo(uid: Int, callback: (SurfaceView) -> Unit) = invoke { callback(it.setupRemoteView(uid)) }
}
