/*
 * Runs one real-time audio or video channel session as a message-driven state machine whose states
 * are the inner classes below. Public methods mostly post ACTION_* messages, and the current
 * state's processMessage acts on them on the engine looper. SDK callbacks go to RTCEventHandler,
 * and states handle RTC_EVENT messages that carry RTCEvent objects. A join goes Connected, then a
 * joining state that fetches a token through the proxy and joins, then a joined state once the
 * join event arrives, with delayed rejoins on token errors. Broadcaster uids and mute flags are
 * kept in LiveState extras, so they outlive the state objects.
 */
package fm.castbox.rtclib

import android.content.Context
import android.media.AudioManager
import android.os.Message
import android.util.Log
import android.view.SurfaceView
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.JoinRequest
import fm.castbox.live.model.data.info.JoinVideoChatRequest
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.error.IrreparableException
import fm.castbox.live.model.event.rtc.base.RTCEvent
import fm.castbox.live.model.event.rtc.ChannelJoinedEvent
import fm.castbox.live.model.event.rtc.FirstRemoteVideoDecodedEvent
import fm.castbox.live.model.event.rtc.JoinChannelEvent
import fm.castbox.live.model.event.rtc.LeaveChannelEvent
import fm.castbox.live.model.event.rtc.MixingFinishedEvent
import fm.castbox.live.model.event.rtc.RTCErrorEvent
import fm.castbox.live.model.event.rtc.RelayEvent
import fm.castbox.live.model.event.rtc.RoleChangedEvent
import fm.castbox.live.model.event.rtc.UserAudioStateChangeEvent
import fm.castbox.live.model.event.rtc.UserJoinedEvent
import fm.castbox.live.model.event.rtc.UserMuteVideoEvent
import fm.castbox.live.model.event.rtc.UserOfflineEvent
import fm.castbox.live.model.ext.rtc.ApiProxy
import fm.castbox.live.model.log.LiveLog
import fm.castbox.live.model.mc.EventDispatcher
import fm.castbox.live.model.mc.JoinException
import fm.castbox.live.model.mc.JoinInfo
import fm.castbox.rtclib.player.media.accompaniment.AccompanimentPlayer
import fm.castbox.rtclib.rtc.AccompanimentPlaylist
import fm.castbox.rtclib.rtc.currentJoinInfo
import fm.castbox.rtclib.rtc.join
import fm.castbox.rtclib.rtc.joinChatRoom
import fm.castbox.rtclib.rtc.leave
import fm.castbox.rtclib.rtc.updateRole
import fm.castbox.utils.io.callback.NameProvider as IState
import fm.castbox.utils.io.callback.Dispatcher as IStateMonitor
import fm.castbox.utils.io.callback.State
import fm.castbox.utils.io.callback.StateMachine
import io.agora.rtc.Constants
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.BeautyOptions
import io.agora.rtc.video.CameraCapturerConfiguration
import io.agora.rtc.video.ChannelMediaInfo
import io.agora.rtc.video.ChannelMediaRelayConfiguration
import io.agora.rtc.video.VideoCanvas
import io.agora.rtc.video.VideoEncoderConfiguration
import io.reactivex.disposables.CompositeDisposable

/**
 * The Internal Engine
 * procedure logic of
 *
 * CONNECTED --<JoinRequest> JOINING --<Ready> JOINED
 * /|\                |
 * |----<leaveChannel>|
 */
class RTCEngine(
        val context: Context,
        val proxy: ApiProxy,
        val dispatcher: EventDispatcher,
        stateMonitor: IStateMonitor,
        private val debug: Boolean
) : StateMachine("RTCEngine", LiveState.getEngineLooper(), stateMonitor) {

    /**
     * Each state is built once. getRtcData and getRtcStateString compare the state passed in
     * against these fields, so they must stay the same instances that were given to addState.
     */
    private val disconnectedState: Disconnected = Disconnected()
    private val connectedState: Connected = Connected()
    private val joiningState: Joining = Joining()
    private val joinedState: Joined = Joined()
    private val relayState: Relay = Relay()
    private val joiningVideoChatState: VideoChatJoining = VideoChatJoining()
    private val joinedVideoChatState: VideoChatJoined = VideoChatJoined()
    /**
     * Holds the last result of proxy.requestAudioFocus. It starts at 0, which equals
     * AUDIOFOCUS_REQUEST_FAILED, so abandonAudioFocus does nothing until a request has been made.
     */
    private var focusGained: Int = 0
    /**
     * Built when rtcEngine is first created, since RtcEngine.create takes it as the handler. It is
     * given this engine.
     */
    private val rtcEventHandler: RTCEventHandler by lazy {
        RTCEventHandler(
                this
        )
    }

    /**
     * The SDK engine is created on first access, from whichever thread touches it first.
     * isCurrentJoinedRoom and setUpRemoteView can do that outside the engine looper. The app id
     * resource depends on proxy.isVivi().
     */
    private val rtcEngine: RtcEngine by lazy {
        val appId = if (proxy.isVivi()) {
            context.getString(R.string.agora_app_id_vivi)
        } else {
            context.getString(R.string.agora_app_id)
        }
        LiveLog.debug(
                TAG,
                "appId: $appId"
        )
        RtcEngine.create(
                context, appId,
                rtcEventHandler
        ).also {
            // SDK log output goes to a file under the app cache directory.
            it.setLogFile(context.cacheDir.absolutePath + "/Cuddle/journals/agorasdk.log")
            // Turns on periodic volume reports from the SDK (interval 50, smoothing 3), with the
            // local user included.
            it.enableAudioVolumeIndication(50, 3, true)
        }
    }

    /**
     * Joining, Joined and the two video chat states are added with connectedState as second
     * argument, and Relay with joinedState, which matches the nesting in the class comment. The
     * machine starts in Disconnected, and start() runs in the constructor, so messages can be
     * posted as soon as construction returns.
     */
    init {
        addState(disconnectedState)
        addState(connectedState)
        addState(joiningState, connectedState)
        addState(joinedState, connectedState)
        addState(relayState, joinedState)
        addState(joiningVideoChatState, connectedState)
        addState(joinedVideoChatState, connectedState)

        setInitialState(disconnectedState)

        start()
    }

    /**
     * Compares room ids with the SDK's current join info. When nothing is joined the left side is
     * null, so the result is false for any room with a non-null id.
     */
    fun isCurrentJoinedRoom(room: Room): Boolean {
        return this.rtcEngine.currentJoinInfo?.room?.id == room.id
    }

    /**
     * Leaves the channel first, then gives back audio focus, then runs the optional callback. The
     * exits of Joining, Joined and VideoChatJoined all end their session through this method.
     */
    private fun resetEngine(callable: (() -> Unit)? = null) {
        rtcEngine.leave()
        abandonAudioFocus()
        callable?.invoke()
    }

    /** Stops whatever the engine is mixing into the channel. */
    private fun resetPlayer() {
        rtcEngine.stopAudioMixing()
    }

    /**
     * Public calls only post messages, so state changes run in order on LiveState.getEngineLooper().
     * Booleans travel as arg 1 or 0.
     */
    fun joinChannel(request: JoinRequest) {
        // The request travels as msg.obj. Connected returns without acting if obj is not a
        // JoinRequest, and Disconnected first moves to Connected and defers the message.
        sendMessage(ACTION_JOIN, request)
    }

    fun joinVideoChatChannel(request: JoinVideoChatRequest) {
        sendMessage(ACTION_JOIN_VIDEO_CHAT, request)
    }

    /**
     * Connected handles this by resetting the engine and returning to Connected. In Disconnected
     * the message is deferred until Connected is current.
     */
    fun leaveChannel() {
        sendMessage(ACTION_LEAVE)
    }

    /**
     * Only Joined acts on this message. arg1 == 1 turns the speakerphone on, and any other value
     * turns it off.
     */
    fun setEnableSpeakerphone(enable: Boolean) {
        sendMessage(ACTION_ENABLE_SPEAKERPHONE, if (enable) 1 else 0)
    }

    /**
     * Joined only acts on role 0 or 1, and passes role == 1 to updateRole. Any other value is
     * consumed without effect.
     */
    fun updateAuth(role: Int) {
        sendMessage(ACTION_UPDATE_AUTH, role)
    }

    /**
     * Takes the same path as leaveChannel but ends in Disconnected. Disconnected itself only logs
     * this message.
     */
    fun disconnect() {
        sendMessage(ACTION_DISCONNECT)
    }

    /**
     * In Joined this gives back audio focus and mutes both directions. The saved mute extras are
     * not touched, so resumeAudio can restore them.
     */
    fun pauseAudio() {
        sendMessage(ACTION_PAUSE)
    }

    /**
     * In Joined this asks for audio focus again and restores the mutes from rtc_is_all_mute and
     * rtc_is_mute, with unmuted as the default. If focus is denied, the session falls back to
     * Connected.
     */
    fun resumeAudio() {
        sendMessage(ACTION_RESUME)
    }

    /**
     * The flag is stored as rtc_is_mute. Both Joined and VideoChatJoined act on this message.
     */
    fun muteLocalAudioStream(muted: Boolean) {
        sendMessage(ACTION_MUTE, if (muted) 1 else 0)
    }

    /**
     * Only Joined acts on this message. It stores the flag as rtc_is_all_mute for resumeAudio.
     */
    fun muteAllAudioStream(muted: Boolean) {
        sendMessage(ACTION_MUTE_ALL, if (muted) 1 else 0)
    }

    fun startAudioMixing(
            filePaths: List<String>,
            loopback: Boolean,
            replace: Boolean,
            cycle: Int
    ) {
        // The paths are copied into a new ArrayList, so later changes to the caller's list do not
        // reach the queued playlist.
        sendMessage(ACTION_START_AUDIO_MIXING, AccompanimentPlaylist(ArrayList(filePaths), loopback, replace, cycle))
    }

    /**
     * In Joined this stops the accompaniment player if there is one. Otherwise it stops SDK mixing
     * directly.
     */
    fun stopAudioMixing() {
        sendMessage(ACTION_STOP_AUDIO_MIXING)
    }

    /** Relays the joined channel's media into room; only acted on in Joined. */
    fun startChannelMediaRelay(room: Room) {
        sendMessage(ACTION_RELAY_START, room)
    }

    /**
     * Only Relay acts on this message, and it returns to Joined.
     */
    fun stopChannelMediaRelay() {
        sendMessage(ACTION_RELAY_STOP)
    }

    /**
     * Maps a state to a number. Anything unmatched, Disconnected included, gives 1, and no state
     * maps to 5 or 6.
     */
    fun getRtcData(state: IState): Int {
        return when (state) {
            connectedState -> 2
            joiningState -> 3
            joinedState -> 4
            relayState -> 7
            joiningVideoChatState -> 8
            joinedVideoChatState -> 9
            else -> 1
        }
    }

    /**
     * Gives the state's name for log lines. Any state not listed reads as "Disconnected".
     */
    fun getRtcStateString(state: IState): String {
        return when (state) {
            connectedState -> "Connected"
            joiningState -> "Joining"
            joinedState -> "Joined"
            relayState -> "relay"
            joiningVideoChatState -> "JoiningVideoChat"
            joinedVideoChatState -> "JoinedVideoChat"
            else -> "Disconnected"
        }
    }

    fun getCurrentRtcStateString(): String {
        return getRtcStateString(currentState)
    }

    fun switchCamera() {
        sendMessage(ACTION_SWITCH_CAMERA)
    }

    fun muteVideo(muted: Boolean) {
        sendMessage(ACTION_MUTE_VIDEO, if (muted) 1 else 0)
    }

    /**
     * Runs at once on the caller's thread, not through the message queue. It binds a new render
     * view to uid, tags the view with that uid, and also starts the local preview.
     */
    fun setUpRemoteView(uid: Int): SurfaceView {
        val surfaceView = RtcEngine.CreateRendererView(context)
        this.rtcEngine.setupRemoteVideo(VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid))
        surfaceView.tag = uid
        this.rtcEngine.startPreview()
        return surfaceView
    }

    fun setupLocalVideo(): SurfaceView {
        // Only creates the view. startPreview is what binds it to the local camera.
        return RtcEngine.CreateRendererView(context)
    }

    fun startPreview(surfaceView: SurfaceView, uid: Int) {
        // Runs directly on the caller's thread. The camera is set to face front with automatic
        // output preference before the view is bound to uid.
        rtcEngine.setCameraCapturerConfiguration(CameraCapturerConfiguration(CameraCapturerConfiguration.CAPTURER_OUTPUT_PREFERENCE.CAPTURER_OUTPUT_PREFERENCE_AUTO, CameraCapturerConfiguration.CAMERA_DIRECTION.CAMERA_FRONT))
        rtcEngine.setupLocalVideo(VideoCanvas(surfaceView, VideoCanvas.RENDER_MODE_HIDDEN, uid))
    }

    /**
     * Turns video on and fixes the encoder to the constants below. initVideoProfile is the public
     * way in.
     */
    private fun setupVideoProfile() {
        rtcEngine.enableVideo()
        rtcEngine.setVideoEncoderConfiguration(
                VideoEncoderConfiguration(
                        VideoEncoderConfiguration.VD_640x480,
                        VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                        VideoEncoderConfiguration.STANDARD_BITRATE,
                        VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT
                )
        )
    }

    fun leaveVideoChat() {
        Log.d("----", "leaveVideoChat")
        // The preview stops at once on the caller's thread, while leaving the channel is queued.
        // Connected handles that message, and Disconnected first moves to Connected and defers it.
        rtcEngine.stopPreview()
        sendMessage(ACTION_LEAVE_VIDEO_CHAT)
    }

    fun initVideoProfile() {
        Log.d("----", "initVideoProfile")
        setupVideoProfile()
    }

    /**
     * Any result other than granted sends the machine to Connected with an IrreparableException.
     * In Joined, via ACTION_RESUME, that ends the session.
     */
    private fun requestAudioFocus() {
        focusGained = proxy.requestAudioFocus()
        if (focusGained != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LiveLog.debug(TAG, "request audiofocus error!! please retry!")
            transitionTo(connectedState, IrreparableException("request audioFocus error!"))
        }
    }

    /**
     * Only releases focus when a request may have been granted. It then resets to FAILED, so a
     * second call does nothing.
     */
    private fun abandonAudioFocus() {
        if (focusGained != AudioManager.AUDIOFOCUS_REQUEST_FAILED) {
            proxy.abandonAudioFocus()
            focusGained = AudioManager.AUDIOFOCUS_REQUEST_FAILED
        }
    }

    /**
     * Parent of the joining and joined states. It handles join and leave requests, and its
     * processRtcEvent dispatches any non-null RTC event it is given and always reports it handled.
     */
    private inner class Connected : State() {

        override fun enter(from: IState?, data: Any?) {
            super.enter(from, data)
            LiveLog.debug(TAG, "[Connected] enter..")
        }

        override fun exit(to: IState) {
            LiveLog.debug(TAG, "[Connected] exit..")
            super.exit(to)
        }

        /**
         * Join info is read before resetEngine so the log names the room being left. The
         * disconnect flag only picks the target state, Disconnected or Connected.
         */
        fun processReset(disconnect: Boolean) {
            val joinInfo = rtcEngine.currentJoinInfo
            resetEngine()
            if (disconnect) {
                LiveLog.debug(
                        TAG,
                        "[${getCurrentRtcStateString()}] leaveChannel and disconnect: ${joinInfo?.room}"
                )
                transitionTo(disconnectedState)
            } else {
                LiveLog.debug(TAG, "[${getCurrentRtcStateString()}] leaveChannel: ${joinInfo?.room}")
                transitionTo(connectedState)
            }
        }

        /**
         * Mirrors processReset for the video chat leave message.
         */
        fun processResetVideoChat(disconnect: Boolean) {
            val joinInfo = rtcEngine.currentJoinInfo
            resetEngine()
            if (disconnect) {
                LiveLog.debug(
                        TAG,
                        "[${getCurrentRtcStateString()}] leaveChannel and disconnect: ${joinInfo?.room}"
                )
                transitionTo(disconnectedState)
            } else {
                LiveLog.debug(TAG, "[${getCurrentRtcStateString()}] leaveChannel: ${joinInfo?.room}")
                transitionTo(connectedState)
            }
        }

        /**
         * While Joining or Joined, a request for the room already joined is dropped as a
         * duplicate. A request for a different room resets the engine, goes to Connected and
         * defers the message, so it is handled again once Connected is current and then enters
         * Joining. For example, joined to A, a request for B ends A and joins B, while a second
         * request for A does nothing. From any other state the request goes straight into Joining
         * as enter data.
         */
        fun processJoinRequest(msg: Message) {
            val joinRequest = msg.obj as? JoinRequest ?: return
            LiveLog.debug(TAG, "processJoinRequest ${getCurrentRtcStateString()}")
            when (currentState) {
                joiningState, joinedState -> {
                    // clear duplicated request
                    if (!isCurrentJoinedRoom(joinRequest.room)) {
                        resetEngine()
                        transitionTo(connectedState)
                        deferMessage(msg)
                    }
                }
                else -> transitionTo(joiningState, joinRequest)
            }
        }

        /**
         * Unlike plain joins, a repeated video chat request restarts even for the same room. It
         * goes through Connected and resets the engine, then enters VideoChatJoining again with
         * the new request.
         */
        fun processJoinVideoChatRequest(msg: Message) {
            val joinVideoChatRequest = msg.obj as? JoinVideoChatRequest ?: return
            LiveLog.debug(TAG, "processJoinVideoChatRequest ${getCurrentRtcStateString()}")
            when (currentState) {
                joiningVideoChatState, joinedVideoChatState -> {
                    transitionTo(connectedState)
                    resetEngine()
                    transitionTo(joiningVideoChatState, joinVideoChatRequest)
                }
                else -> transitionTo(joiningVideoChatState, joinVideoChatRequest)
            }
        }

        fun processRtcEvent(event: RTCEvent?): Boolean {
            LiveLog.debug(TAG, "[Connected] processRtcEvent..event:${event?.action}")
            event?.let {
                this@RTCEngine.dispatcher.dispatch(it)
            }
            // Any RTC message reaching this method counts as handled, even when the event is null
            // and nothing is dispatched.
            return true
        }

        override fun processMessage(msg: Message): Boolean {
            LiveLog.debug(TAG, "[Connected] processMessage: ${msg.what}..")

            when (msg.what) {
                ACTION_JOIN -> processJoinRequest(msg)
                // Leave and disconnect share one path and differ only in the target state.
                ACTION_LEAVE, ACTION_DISCONNECT -> {
                    processReset(msg.what == ACTION_DISCONNECT)
                    return true
                }
                ACTION_JOIN_VIDEO_CHAT -> processJoinVideoChatRequest(msg)
                ACTION_LEAVE_VIDEO_CHAT -> {
                    processResetVideoChat(msg.what == ACTION_DISCONNECT)
                    return true
                }
                RTC_EVENT -> return processRtcEvent(msg.obj as? RTCEvent)
            }
            return super.processMessage(msg)
        }
    }

    /**
     * This is the initial state. Join and leave requests, plain or video chat, move the machine to
     * Connected and are deferred so Connected handles them next. Everything else, including
     * disconnect, mute calls and RTC events, is only logged.
     */
    private inner class Disconnected : State() {
        override fun enter(from: IState?, data: Any?) {
            super.enter(from, data)
            Log.d(TAG, "[Disconnected] enter..")
        }

        override fun exit(to: IState) {
            Log.d(TAG, "[Disconnected] exit..")
            super.exit(to)
        }

        override fun processMessage(msg: Message): Boolean {
            Log.d(TAG, "[Disconnected] processMessage ${msg.what}..")
            when (msg.what) {
                ACTION_JOIN, ACTION_LEAVE, ACTION_JOIN_VIDEO_CHAT, ACTION_LEAVE_VIDEO_CHAT -> {
                    transitionTo(connectedState)
                    deferMessage(msg)
                }
                else -> Log.d(TAG, "Ignore msg:${msg.obj?.javaClass}")
            }
            return super.processMessage(msg)
        }
    }

    /**
     * Holds one plain join attempt. The token fetch subscription lives in disposables,
     * retryInterval grows with each rejoin, and isRejoining stops rejoins from overlapping.
     */
    private inner class Joining : State() {
        private var disposables: CompositeDisposable? = null
        /**
         * The delay before the next ACTION_REJOIN. Entry resets it to 0, so the first token error
         * retries at once.
         */
        private var retryInterval = 0L
        private var isRejoining = false
        private var joinRequest: JoinRequest? = null

        override fun enter(from: IState?, data: Any?) {
            super.enter(from, data)
            // disposables is created before requestJoin because the token subscription is added to
            // it.
            disposables = CompositeDisposable()
            if (data is JoinRequest) {
                joinRequest = data
                requestJoin(data.room)

                retryInterval = 0L
                LiveLog.debug(TAG, "[Joining] enter..")
            } else {
                // Enter data that is not a JoinRequest makes no join attempt and sends the machine
                // back to Connected with an IrreparableException.
                LiveLog.warn(TAG, "current join request Not found! please retry! $data")
                transitionTo(connectedState, IrreparableException("current join request INVALID!!"))
            }
        }

        /**
         * Unless the attempt succeeded into Joined, the half-made join is undone: the channel is
         * left, focus is given back and mixing stops. The subscription is disposed on every exit,
         * so a token that arrives late cannot trigger join.
         */
        override fun exit(to: IState?) {
            if (to != joinedState) {
                resetEngine()
                resetPlayer()
            }
            disposables?.dispose()
            LiveLog.debug(TAG, "[Joining] exit..$to")
            super.exit(to)
        }

        /**
         * Leaves any previous channel, takes audio focus, then fetches a token without asking for
         * a refresh.
         */
        fun requestJoin(room: Room) {
            rtcEngine.leave()
            requestAudioFocus()
            fetchTokenAndRequestJoin(room, false)
        }

        /**
         * Takes only the first token and pairs it with the room. It observes on the engine
         * scheduler before calling join. A fetch error is posted at the front of the queue as
         * ACTION_ERROR, which sends Joining to Connected with the JoinException.
         */
        fun fetchTokenAndRequestJoin(room: Room, refresh: Boolean) {
            disposables?.add(
                    proxy.fetchToken(room.id, refresh)
                            .take(1L)
                            .map { JoinInfo(rtcToken = it, room = room) }
                            .observeOn(LiveState.getEngineScheduler())
                            .subscribe({ join(it) }, {
                                sendMessageAtFrontOfQueue(ACTION_ERROR, JoinException(room, it))
                                LiveLog.debug(TAG, "fetchTokenAndRequestJoin", it)
                            }))
        }

        /**
         * join clears isRejoining. Until it does, a second rejoin is ignored, so only one token
         * fetch for a rejoin is in flight at a time.
         */
        fun rejoin(room: Room, forceApi: Boolean) {
            if (isRejoining) {
                LiveLog.debug(TAG, "rejoining...")
                return
            }

            isRejoining = true
            rtcEngine.leave()
            fetchTokenAndRequestJoin(room, forceApi)
        }

        /**
         * Requires LiveState.getUserInfo() to be set, and throws otherwise. Clearing isRejoining
         * lets later token errors schedule another retry. The live broadcasting profile is set
         * before each join.
         */
        fun join(joinInfo: JoinInfo) {
            val userInfo = LiveState.getUserInfo()!!
            isRejoining = false

            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_LIVE_BROADCASTING)

            rtcEngine.join(joinInfo)
            LiveLog.debug(
                    TAG,
                    "join id:${joinInfo.room.id} uid:${userInfo.uid}"
            )
        }

        /**
         * Token errors remove any pending ACTION_REJOIN and schedule one after retryInterval,
         * unless a rejoin is already in flight. Code 17 leaves the channel and joins again at
         * once. Any other code is left unhandled (false) while join info exists. Otherwise the
         * attempt is abandoned to Connected.
         */
        fun processRtcErrorEvent(errorEvent: RTCErrorEvent?): Boolean {
            LiveLog.debug(
                    TAG,
                    "processRtcErrorEvent: ${errorEvent?.errorCode} ${RtcEngine.getErrorDescription(errorEvent?.errorCode ?: 0)}"
            )
            when (errorEvent?.errorCode) {
                Constants.ERR_INVALID_TOKEN, Constants.ERR_TOKEN_EXPIRED -> {
                    if (!isRejoining) {
                        removeMessages(ACTION_REJOIN)
                        sendMessageDelayed(ACTION_REJOIN, retryInterval)
                    }
                    return true
                }
                // Joins again at once with the same join info. No backoff or retry limit applies
                // on this path.
                17 -> {
                    val joiningRequest = rtcEngine.currentJoinInfo
                    rtcEngine.leave()
                    if (joiningRequest == null) {
                        LiveLog.debug(
                                TAG,
                                "currentJoiningRequest is INVALID!! transitionTo connected!"
                        )
                        transitionTo(connectedState, IrreparableException("currentJoinRequest is INVALID!!"))
                    } else {
                        join(joiningRequest)
                    }

                    return true
                }
                else -> {
                    return rtcEngine.currentJoinInfo?.let {
                        false
                    } ?: run {
                        LiveLog.debug(
                                TAG,
                                "currentJoiningRequest is INVALID!! transitionTo connected!"
                        )
                        transitionTo(connectedState, IrreparableException("currentJoinRequest is INVALID!!"))
                        true
                    }
                }
            }
        }

        /**
         * JoinChannelEvent ends the attempt. With current join info the machine moves to Joined
         * and passes that info as enter data, and without it the machine returns to Connected. The
         * event is dispatched either way. Errors go to processRtcErrorEvent, and other events
         * return false.
         */
        fun processRtcEvent(event: RTCEvent?): Boolean {
            LiveLog.debug(TAG, "[Joining] processRtcEvent..event:${event?.action}")
            var needDispatch = false
            if (event is JoinChannelEvent) {
                val joinedRequest = rtcEngine.currentJoinInfo
                if (joinedRequest == null) {
                    transitionTo(connectedState)
                } else {
                    transitionTo(joinedState, joinedRequest)
                }
                this@RTCEngine.dispatcher.dispatch(event)
                needDispatch = true
            } else if (event is RTCErrorEvent) {
                return processRtcErrorEvent(event)
            }
            return needDispatch
        }

        override fun processMessage(msg: Message?): Boolean {
            when (msg?.what) {
                RTC_EVENT -> return processRtcEvent(msg?.obj as? RTCEvent)
                // The fetch failure travels as msg.obj and becomes the cause of the
                // IrreparableException.
                ACTION_ERROR -> {
                    transitionTo(connectedState,
                            IrreparableException("join error!", msg?.obj as? JoinException))
                }
                ACTION_REJOIN -> {
                    LiveLog.debug(TAG, "rejoin retryInterval:$retryInterval")
                    removeMessages(ACTION_REJOIN)
                    val joinInfo = rtcEngine.currentJoinInfo
                    // The attempt is given up when there is no current join info or when the
                    // backoff has reached JOIN_RETRY_LIMIT.
                    if (joinInfo == null || retryInterval >= JOIN_RETRY_LIMIT) {
                        LiveLog.debug(
                                TAG,
                                "currentJoiningRequest is INVALID!! transitionTo connected!"
                        )
                        transitionTo(connectedState, IrreparableException("currentJoinRequest is INVALID!!"))
                        return true
                    }
                    // Doubles the delay and adds 5000: 0 → 5000 → 15000 → 35000. The fourth check
                    // sees 35000 ≥ 30000 and gives up, so three rejoins run, after waits of 0,
                    // 5000 and 15000 ms.
                    retryInterval = retryInterval * 2 + DEFAULT_RETRY_DELAY
                    // forceApi true passes refresh=true to fetchToken.
                    rejoin(joinInfo.room, true)
                }
            }
            return super.processMessage(msg)
        }
    }


    /**
     * The video chat counterpart of Joining, with the same token retry scheme. It joins with the
     * communication profile and beauty options, reports the channel id to the proxy, and never
     * takes audio focus.
     */
    inner class VideoChatJoining : State() {
        private var disposables: CompositeDisposable? = null
        private var retryInterval = 0L
        private var isRejoining = false
        private var joinVideoChatRequest: JoinVideoChatRequest? = null

        override fun enter(from: IState?, data: Any?) {
            super.enter(from, data)
            disposables = CompositeDisposable()
            if (data is JoinVideoChatRequest) {
                joinVideoChatRequest = data

                requestJoinVideoChatRoom(data.room)

                retryInterval = 0L
                LiveLog.debug(TAG, "[VideoChatJoining] enter..")
            } else {
                LiveLog.warn(TAG, "current joinVideoChat request Not found! please retry! $data")
                transitionTo(connectedState, IrreparableException("current joinVideoChat request INVALID!!"))
            }
        }

        /**
         * A failed attempt leaves the channel and stops mixing directly, without resetEngine, so
         * audio focus is not touched.
         */
        override fun exit(to: IState?) {
            if (to != joinedVideoChatState) {
                rtcEngine.leave()
                resetPlayer()
            }
            disposables?.dispose()
            LiveLog.debug(TAG, "[VideoChatJoining] exit..$to")
            super.exit(to)
        }

        /**
         * Leaves first only when LiveState reports a joined room.
         */
        fun requestJoinVideoChatRoom(room: Room) {
            if (LiveState.getJoinedRoom() != null) {
                rtcEngine.leave()
            }
            fetchVideoChatTokenAndJoinChatRoom(room, false)
        }

        /**
         * Same token flow as fetchTokenAndRequestJoin. A fetch error posts ACTION_ERROR at the
         * front of the queue.
         */
        private fun fetchVideoChatTokenAndJoinChatRoom(room: Room, refresh: Boolean) {
            disposables?.add(
                    proxy.fetchToken(room.id, refresh)
                            .take(1L)
                            .map { JoinInfo(rtcToken = it, room = room) }
                            .observeOn(LiveState.getEngineScheduler())
                            .subscribe({ joinChatRoom(it) }, {
                                sendMessageAtFrontOfQueue(ACTION_ERROR, JoinException(room, it))
                                LiveLog.debug(TAG, "fetchTokenAndRequestJoinVideoChat", it)
                            }))
        }

        fun rejoinChatRoom(room: Room, forceApi: Boolean) {
            if (isRejoining) {
                LiveLog.debug(TAG, "rejoining...")
                return
            }
            isRejoining = true
            rtcEngine.leave()
            fetchVideoChatTokenAndJoinChatRoom(room, forceApi)
        }

        /**
         * Requires user info, and throws otherwise. The beauty options are applied before every
         * join, rejoins included. The channel id that joinChatRoom returns is handed to
         * proxy.setVideoChatId.
         */
        fun joinChatRoom(joinInfo: JoinInfo) {
            val userInfo = LiveState.getUserInfo()!!
            isRejoining = false

            rtcEngine.setBeautyEffectOptions(true,
                    BeautyOptions(
                            BeautyOptions.LIGHTENING_CONTRAST_NORMAL,
                            0.9f,
                            1f, 0.6f
                    )
            )
            rtcEngine.setChannelProfile(Constants.CHANNEL_PROFILE_COMMUNICATION)

            val channelId = rtcEngine.joinChatRoom(joinInfo)

            proxy.setVideoChatId(channelId)
            LiveLog.debug(
                    TAG,
                    "joinVideoChat id:${joinInfo.room.id} uid:${userInfo.uid}"
            )
        }

        /**
         * On ChannelJoinedEvent the event is dispatched before the transition. VideoChatJoined is
         * entered without enter data, or Connected if there is no join info. Other non-error
         * events return false.
         */
        fun processRTCEventMessage(event: RTCEvent?): Boolean {
            var needDispatch = false
            if (event is ChannelJoinedEvent) {
                event?.let {
                    this@RTCEngine.dispatcher.dispatch(it)
                }
                LiveLog.debug(TAG, "VideoChatJoining joinedSuccess")
                if (rtcEngine.currentJoinInfo == null) {
                    transitionTo(connectedState)
                } else {
                    transitionTo(joinedVideoChatState)
                }
                needDispatch = true

            } else if (event is RTCErrorEvent) {
                return processRtcErrorEvent(event)
            }
            return needDispatch
        }

        /**
         * Same rules as Joining.processRtcErrorEvent, but code 17 and the rejoins go through
         * joinChatRoom.
         */
        fun processRtcErrorEvent(errorEvent: RTCErrorEvent?): Boolean {
            LiveLog.debug(
                    TAG,
                    "processRtcErrorEvent: ${errorEvent?.errorCode} ${RtcEngine.getErrorDescription(errorEvent?.errorCode ?: 0)}"
            )
            when (errorEvent?.errorCode) {
                Constants.ERR_INVALID_TOKEN, Constants.ERR_TOKEN_EXPIRED -> {
                    if (!isRejoining) {
                        removeMessages(ACTION_REJOIN)
                        sendMessageDelayed(ACTION_REJOIN, retryInterval)
                    }
                    return true
                }
                17 -> {
                    val joiningRequest = rtcEngine.currentJoinInfo
                    rtcEngine.leave()
                    if (joiningRequest == null) {
                        LiveLog.debug(
                                TAG,
                                "currentJoiningRequest is INVALID!! transitionTo connected!"
                        )
                        transitionTo(connectedState, IrreparableException("currentJoinRequest is INVALID!!"))
                    } else {
                        joinChatRoom(joiningRequest)
                    }
                    return true
                }
                else -> {
                    return rtcEngine.currentJoinInfo?.let {
                        false
                    } ?: run {
                        LiveLog.debug(
                                TAG,
                                "currentJoiningRequest is INVALID!! transitionTo connected!"
                        )
                        transitionTo(connectedState, IrreparableException("currentJoinRequest is INVALID!!"))
                        true
                    }
                }
            }
        }

        /**
         * ACTION_ERROR returns to Connected and is consumed. ACTION_REJOIN uses the same 0, 5000
         * and 15000 ms backoff and the same 30000 ms limit as Joining.
         */
        override fun processMessage(msg: Message?): Boolean {
            when (msg?.what) {
                RTC_EVENT -> return processRTCEventMessage(msg?.obj as RTCEvent)
                ACTION_ERROR -> {
                    transitionTo(connectedState,
                            IrreparableException("join error!", msg?.obj as? JoinException))
                    return true
                }
                ACTION_REJOIN -> {
                    LiveLog.debug(TAG, "rejoinChatRoom retryInterval:$retryInterval")
                    removeMessages(ACTION_REJOIN)
                    val joinInfo = rtcEngine.currentJoinInfo
                    if (joinInfo == null || retryInterval >= JOIN_RETRY_LIMIT) {
                        LiveLog.debug(
                                TAG,
                                "VideoChatJoining request is INVALID!! transitionTo connected!"
                        )
                        transitionTo(connectedState, IrreparableException("VideoChatJoining  is INVALID!!"))
                        return true
                    }
                    retryInterval = retryInterval * 2 + DEFAULT_RETRY_DELAY
                    rejoinChatRoom(joinInfo.room, true)
                }
            }
            return super.processMessage(msg)
        }
    }

    /**
     * The active broadcast session. It tracks broadcaster uids in the extra_broadcaster_users set,
     * owns the accompaniment player, and handles mute, pause and resume, speakerphone, role and
     * relay requests.
     */
    private inner class Joined : State() {
        private var disposable: CompositeDisposable? = null
        private var accompanimentPlayer: AccompanimentPlayer? = null
        private var joinedRoom: Room? = null

        /**
         * Each entry puts a new empty broadcaster set into LiveState and starts a proxy session.
         * joinedRoom is taken only when the enter data is a JoinInfo, as Joining passes.
         */
        override fun enter(from: IState?, data: Any?) {
            super.enter(from, data)

            disposable = CompositeDisposable()
            LiveState.putExtra("extra_broadcaster_users", HashSet<Int>())
            proxy.startSession()
            accompanimentPlayer = null
            if (data is JoinInfo)
                joinedRoom = data.room

            LiveLog.debug(TAG, "[Joined] enter..")
        }

        /**
         * Unless the target is this same state, the session is torn down: the channel is left,
         * focus given back, subscriptions disposed, the proxy session stopped and the player
         * stopped and dropped.
         */
        override fun exit(to: IState?) {
            LiveLog.debug(TAG, "[Joined] exit..")
            if (to != this) {
                resetEngine()

                disposable?.dispose()
                proxy.stopSession()
                accompanimentPlayer?.stop()
                accompanimentPlayer = null
                joinedRoom = null
            }
            super.exit(to)
        }

        fun updateAuth(publishAuth: Int) {
            rtcEngine.updateRole(publishAuth == 1)
        }

        /**
         * MixingFinishedEvent moves the player to its next item and is not dispatched. Role
         * changes add or remove the local uid in the broadcaster set, every joined uid is added,
         * and offline users are removed only when flagged as broadcasters. Unlisted events return
         * false.
         */
        fun processRtcEvent(event: RTCEvent?): Boolean {
            LiveLog.debug(TAG, "[Joined] processRtcEvent..event:${event?.action}")
            var needDispatch = false
            when (event) {
                is MixingFinishedEvent -> {
                    accompanimentPlayer?.next()
                }
                is RoleChangedEvent -> {
                    // Without user info the event counts as handled but is not dispatched.
                    val userInfo = LiveState.getUserInfo() ?: return true
                    val uid = userInfo.uid

                    // The set is read back from LiveState each time. If the extra is missing, the
                    // update is skipped but the event is still dispatched.
                    val map = LiveState.getExtra("extra_broadcaster_users") as HashSet<Int>?
                    if (event.newRole == Constants.CLIENT_ROLE_BROADCASTER) {
                        map?.add(uid)
                    } else {
                        map?.remove(uid)
                    }
                    needDispatch = true
                }
                is UserJoinedEvent -> {
                    val map = LiveState.getExtra("extra_broadcaster_users") as HashSet<Int>?
                    map?.add(event.uid)
                    needDispatch = true
                }
                is UserOfflineEvent -> {
                    val map = LiveState.getExtra("extra_broadcaster_users") as HashSet<Int>?
                    if (event.isBroadcaster) {
                        map?.remove(event.uid)
                    }
                    needDispatch = true
                }
                is UserAudioStateChangeEvent -> {
                    LiveLog.debug(TAG, "[Joined] processRtcEvent..")
                    needDispatch = true
                }
                else -> return false
            }
            if (needDispatch && event != null) {
                this@RTCEngine.dispatcher.dispatch(event)
            }
            return true
        }

        /**
         * Any message that arrives while the SDK has no current join info is consumed, and the
         * machine drops to Connected.
         */
        override fun processMessage(msg: Message): Boolean {
            val currentRequest = rtcEngine.currentJoinInfo
            LiveLog.debug(TAG, "[Joined] processMessage: ${msg.what}..$currentRequest")

            if (currentRequest == null) {
                transitionTo(connectedState)
                return true
            }
            when (msg.what) {
                ACTION_UPDATE_AUTH -> {
                    // Only 0 and 1 reach updateRole. Any other value is consumed with no effect.
                    if (msg.arg1 == 0) {
                        updateAuth(msg.arg1)

                    } else if (msg.arg1 == 1) {
                        updateAuth(msg.arg1)
                    }
                    return true
                }
                RTC_EVENT -> return processRtcEvent(msg.obj as? RTCEvent)
                ACTION_STOP_AUDIO_MIXING -> {
                    // Stops the player when one exists. Only without a player is SDK mixing
                    // stopped directly.
                    accompanimentPlayer?.stop() ?: rtcEngine.stopAudioMixing()
                }
                ACTION_START_AUDIO_MIXING -> {
                    // A new playlist first stops the previous player. The new player is handed
                    // rtcEngine, and MixingFinishedEvent later advances it.
                    if (msg.obj is AccompanimentPlaylist) {
                        accompanimentPlayer?.stop()

                        accompanimentPlayer = AccompanimentPlayer(
                                rtcEngine,
                                msg.obj as AccompanimentPlaylist
                        ).apply {
                            play()
                        }
                    }
                }
                ACTION_MUTE_ALL -> {
                    val mute = msg.arg1 == 1
                    rtcEngine.muteAllRemoteAudioStreams(
                            mute
                    )
                    // Saved so that ACTION_RESUME can restore the state after ACTION_PAUSE.
                    LiveState.putExtra("rtc_is_all_mute", mute)
                    return true
                }
                ACTION_MUTE -> {
                    val mute = msg.arg1 == 1
                    rtcEngine.muteLocalAudioStream(
                            mute
                    )
                    LiveState.putExtra("rtc_is_mute", mute)
                    return true
                }
                ACTION_RESUME -> {
                    requestAudioFocus()
                    rtcEngine.muteAllRemoteAudioStreams(
                            LiveState.getExtra("rtc_is_all_mute") as Boolean? ?: false
                    )
                    rtcEngine.muteLocalAudioStream(
                            LiveState.getExtra("rtc_is_mute") as Boolean? ?: false
                    )
                }
                ACTION_PAUSE -> {
                    abandonAudioFocus()
                    // Mutes without saving, so the stored flags keep the user's own choice for
                    // resume.
                    rtcEngine.muteAllRemoteAudioStreams(true)
                    rtcEngine.muteLocalAudioStream(true)
                }
                ACTION_ENABLE_SPEAKERPHONE -> {
                    if (msg.arg1 == 1) rtcEngine.setEnableSpeakerphone(true) else rtcEngine.setEnableSpeakerphone(false)
                }
                // The room in msg.obj becomes Relay's enter data.
                ACTION_RELAY_START -> transitionTo(relayState, msg.obj)
            }
            return super.processMessage(msg)
        }
    }

    /**
     * Added under Joined. On entry it fetches a token for the destination room and starts SDK
     * media relay from the current channel. Relay stops on exit, and the machine returns to Joined
     * on a stop request, a fetch error or relayState 2.
     */
    private inner class Relay : State() {
        private var disposable: CompositeDisposable? = null
        private var relayRoom: Room? = null
        override fun enter(from: IState?, data: Any?) {
            super.enter(from, data)
            disposable = CompositeDisposable()
            // With enter data that is not a Room, relayRoom stays null and no relay starts, while
            // the machine stays in Relay.
            if (data is Room) {
                relayRoom = data
            }
            startChannelMediaRelay(relayRoom)
            LiveLog.debug(TAG, "[Relay] enter..")
        }

        override fun exit(to: IState?) {
            LiveLog.debug(TAG, "[Relay] exit..")
            rtcEngine.stopChannelMediaRelay()
            disposable?.dispose()
            relayRoom = null
            super.exit(to)
        }

        override fun processMessage(msg: Message): Boolean {
            LiveLog.debug(TAG, "[Relay] processMessage: ${msg.what}")
            when (msg.what) {
                RTC_EVENT -> {
                    return processRtcEvent(msg.obj as? RTCEvent)
                }
                ACTION_RELAY_STOP -> {
                    transitionTo(joinedState)
                    return true
                }
                ACTION_ERROR -> {
                    transitionTo(joinedState)
                    return true
                }
            }

            return super.processMessage(msg)
        }

        /**
         * Only a RelayEvent is dispatched and counted as handled. Other events return false.
         */
        private fun processRtcEvent(event: RTCEvent?): Boolean {
            if (event is RelayEvent) {
                if (event.relayState == 2) {
                    transitionTo(joinedState)
                }
            }
            (event as? RelayEvent)?.let {
                this@RTCEngine.dispatcher.dispatch(it)
            }
            return event is RelayEvent
        }

        /**
         * fetchToken gets a third argument, true, for the relay token. A failure posts
         * ACTION_ERROR at the front of the queue, which returns to Joined.
         */
        private fun startChannelMediaRelay(room: Room?) {
            if (room == null) return
            disposable?.add(
                    proxy.fetchToken(room.id, false, true)
                            .take(1L)
                            .map { JoinInfo(rtcToken = it, room = room) }
                            .observeOn(LiveState.getEngineScheduler())
                            .subscribe({ startRelay(it) }, {
                                sendMessageAtFrontOfQueue(ACTION_ERROR, JoinException(room, it))
                                LiveLog.debug(TAG, "fetchTokenAndRequestJoin", it)
                            }))
        }

        /**
         * The source uses the current channel with the fetched crossToken, and the destination is
         * the new room with its token. Both use the current room's user uid. Nothing happens if
         * there is no current join info.
         */
        private fun startRelay(joinInfo: JoinInfo) {
            rtcEngine.currentJoinInfo?.let {
                val srcInfo =
                        ChannelMediaInfo(
                                it.room.id,
                                joinInfo.rtcToken.crossToken,
                                it.room.userInfo.uid
                        )
                val config = ChannelMediaRelayConfiguration()
                config.setSrcChannelInfo(srcInfo)
                val destinfo =
                        ChannelMediaInfo(
                                joinInfo.room.id,
                                joinInfo.rtcToken.token,
                                it.room.userInfo.uid
                        )
                config.setDestChannelInfo(destinfo.channelName, destinfo)
                rtcEngine.startChannelMediaRelay(config)
            }
        }
    }

    /**
     * The live video chat session. It dispatches user, video and join events, handles local audio
     * and video mute and camera switching, and LeaveChannelEvent returns it to Connected.
     */
    inner class VideoChatJoined : State() {
        private var disposable: CompositeDisposable? = null
        private var accompanimentPlayer: AccompanimentPlayer? = null
        private var joinedRoom: Room? = null

        override fun enter(from: IState?, data: Any?) {
            super.enter(from, data)

            disposable = CompositeDisposable()
            LiveState.putExtra("extra_broadcaster_users", HashSet<Int>())
            proxy.startSession()
            accompanimentPlayer = null
            if (data is JoinInfo)
                joinedRoom = data.room

            LiveLog.debug(TAG, "[VideoChatJoined] enter..")
        }

        /**
         * Besides resetEngine, this also calls the SDK's leaveChannel directly when leaving for
         * another state.
         */
        override fun exit(to: IState?) {
            LiveLog.debug(TAG, "[VideoChatJoined] exit..")
            if (to != this) {
                resetEngine()

                disposable?.dispose()
                proxy.stopSession()
                accompanimentPlayer?.stop()
                accompanimentPlayer = null
                joinedRoom = null
                rtcEngine.leaveChannel()
            }
            super.exit(to)
        }

        fun processRtcEvent(event: RTCEvent?): Boolean {
            LiveLog.debug(TAG, "[VideoChatJoined] processRtcEvent..event:${event?.action}")
            var needDispatch = false
            when (event) {
                is UserJoinedEvent -> {
                    needDispatch = true
                }
                is UserOfflineEvent -> {
                    needDispatch = true
                }
                is LeaveChannelEvent -> {
                    transitionTo(connectedState)
                    needDispatch = true
                }
                is UserMuteVideoEvent -> {
                    Log.d(TAG, "RemoteUserMuteVideoEvent")
                    needDispatch = true
                }
                is FirstRemoteVideoDecodedEvent -> {
                    Log.d(TAG, "RemoteVideoFirstFrameDecode")
                    needDispatch = true
                }
                is ChannelJoinedEvent -> {
                    needDispatch = true
                    Log.d(TAG, "JoinVideoChatChannelSuccessEvent")
                }
                else -> return false
            }
            if (needDispatch && event != null) {
                this@RTCEngine.dispatcher.dispatch(event)
            }
            return true
        }

        /**
         * As in Joined, a message with no current join info sends the machine to Connected. Video
         * mute is stored as extra_is_mute_video.
         */
        override fun processMessage(msg: Message?): Boolean {
            val currentRequest = rtcEngine.currentJoinInfo
            LiveLog.debug(TAG, "[VideoChatJoined] processMessage: ${msg?.what}..$currentRequest")

            if (currentRequest == null) {
                transitionTo(connectedState)
                return true
            }
            when (msg?.what) {
                RTC_EVENT -> return processRtcEvent(msg?.obj as? RTCEvent)
                ACTION_MUTE -> {
                    val mute = msg?.arg1 == 1
                    rtcEngine.muteLocalAudioStream(
                            mute
                    )
                    LiveState.putExtra("rtc_is_mute", mute)
                    return true
                }
                ACTION_MUTE_VIDEO -> {
                    val muteVideo = msg?.arg1 == 1
                    rtcEngine.muteLocalVideoStream(muteVideo)
                    LiveState.putExtra("extra_is_mute_video", muteVideo)
                    return true
                }
                ACTION_SWITCH_CAMERA -> {
                    rtcEngine.switchCamera()
                    return true
                }
            }
            return super.processMessage(msg)
        }
    }

    /**
     * DEFAULT_RETRY_DELAY is 5000 ms and JOIN_RETRY_LIMIT is 30000 ms. The ACTION_* values and
     * RTC_EVENT are message what codes, and they must stay distinct because the states branch on
     * them.
     */
    companion object {
        const val TAG                                   = "RTCEngine"
        private const val DEFAULT_RETRY_DELAY           = 5 * 1000L
        private const val JOIN_RETRY_LIMIT              = DEFAULT_RETRY_DELAY * 6
        const val ACTION_JOIN                           = 1
        const val ACTION_LEAVE                          = 2
        const val ACTION_UPDATE_AUTH                    = 3
        const val ACTION_MUTE                           = 4
        const val ACTION_START_AUDIO_MIXING             = 6
        const val ACTION_STOP_AUDIO_MIXING              = 7
        const val ACTION_ENABLE_SPEAKERPHONE            = 8
        const val ACTION_RELAY_START                    = 11
        const val ACTION_RELAY_STOP                     = 12
        const val ACTION_DISCONNECT                     = 100
        const val ACTION_REJOIN                         = 1000
        const val ACTION_ERROR                          = 1002
        const val ACTION_MUTE_ALL                       = 1003
        const val ACTION_PAUSE                          = 1004
        const val ACTION_RESUME                         = 1005
        const val ACTION_JOIN_VIDEO_CHAT                = 1006
        const val ACTION_MUTE_VIDEO                     = 1007
        const val ACTION_SWITCH_CAMERA                  = 1008
        const val ACTION_LEAVE_VIDEO_CHAT               = 1009
        const val RTC_EVENT                             = 10000
    }
}
