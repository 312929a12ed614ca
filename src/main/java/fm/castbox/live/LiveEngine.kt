/*
 * Coordinates an IM engine and an RTC engine for a live room behind one class: most public methods
 * forward to one or both lazily created engines, usually IM first and RTC second. Both engines
 * report through two shared callbacks. dispatcher receives their events, and monitor receives
 * their state-machine transitions, which onStateChanged routes by engine into LiveState and sends
 * back out as state events through dispatcher. Incoming message events are cached and handed to
 * MessageDispatcher, and their content is processed only when recent; every event then reaches the
 * handlers registered on LiveEventDispatcher. An IrreparableException carried by a state change
 * triggers reConnectIM, which compares the stored IM and RTC states.
 */
package fm.castbox.live

import android.content.Context
import android.view.SurfaceView
import timber.log.Timber
import fm.castbox.imlib.IMAgoraEngine
import fm.castbox.imlib.IMBaseEngine
import fm.castbox.imlib.toMessageEvent
import fm.castbox.live.cache.MessageCache
import fm.castbox.live.dispatcher.Dispatcher as LiveEventDispatcher
import fm.castbox.live.dispatcher.MessageDispatcher
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.JoinRequest
import fm.castbox.live.model.data.info.JoinVideoChatRequest
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.error.IrreparableException
import fm.castbox.live.model.event.base.Event
import fm.castbox.live.model.event.im.message.MessageDirectional
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.live.model.event.im.message.content.network.EndContent
import fm.castbox.live.model.event.im.action.IMDisconnectAction
import fm.castbox.live.model.event.im.action.IMDisconnectedEvent
import fm.castbox.live.model.event.im.action.IMStateEvent
import fm.castbox.live.model.event.rtc.RTCStateChangedEvent
import fm.castbox.live.model.ext.EngineApiProxy
import fm.castbox.live.model.ext.api.ImApi
import fm.castbox.live.model.ext.rtc.ApiProxy
import fm.castbox.live.model.handler.EventHandler
import fm.castbox.live.model.handler.IMessageEventCallback
import fm.castbox.live.model.log.LiveLog
import fm.castbox.live.model.mc.EventDispatcher
import fm.castbox.rtclib.RTCEngine
import fm.castbox.utils.io.callback.Dispatcher
import fm.castbox.utils.io.callback.NameProvider
import fm.castbox.utils.io.callback.StateMachine

class LiveEngine(
    val context: Context,
    private val rtcApiProxy: ApiProxy,
    private val imApiProxy: ImApi,
    private val engineApiProxy: EngineApiProxy,
    private val debug: Boolean
) {

    companion object {

    }

    /**
     * Shared event sink for both engines. Either disconnect event logs out of IM and RTC. Every
     * message event is recorded and added to MessageDispatcher, even when it is too old to
     * process. Whatever the branch, the event is then forwarded to LiveEventDispatcher, so
     * handlers still see disconnect events after logout has run.
     */
    private val dispatcher = object : EventDispatcher {
        override fun dispatch(event: Event) {
            if (event is IMDisconnectedEvent) {
                LiveLog.debug("kicked offline by other client!! logout!")
                logout()
            } else if (event is IMDisconnectAction) {
                LiveLog.debug("disconnected action!")
                logout()
            } else if (event is MessageEvent<*>) {
                //data collect
                MessageCache.record(event)
                MessageDispatcher.addMessage(event)
                if (!checkMsgEventIsExpired(event)) {
                    processMsgEvent(event)
                } else {
                    LiveLog.debug("event is history message! $event")
                }
            }
            LiveEventDispatcher.dispatch(event)
        }
    }

    /**
     * A message counts as expired if it is 20 seconds old or more, or if it was sent before the
     * reference timestamp stored in LiveState extras. For example, with the clock at 100000 and
     * sentTime 80000 the gap is exactly 20000, so it is expired; at sentTime 80001 it is kept
     * unless it predates the reference.
     */
    private fun checkMsgEventIsExpired(event: MessageEvent<*>): Boolean {
        try {
            // A missing extra gives a reference of 0, so only the age test applies. A stored value
            // that is not a Long fails the cast, and the catch below then treats the message as
            // expired.
            val temp = LiveState.getExtra("extras_expired_reference_timestamp") as Long?
            val current = temp?.toLong() ?: 0

            return if (engineApiProxy.currentTimeMillis() - event.sentTime >= 20 * 1000
                || event.sentTime < current
            ) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            return true
        }
    }

    /**
     * Only IrreparableException leads to a reconnect; any other error passed to the state handlers
     * is just logged.
     */
    private fun reconnectOnIrreparableError(e: Throwable) {
        if (e is IrreparableException) {
            reConnectIM()
        }
    }

    /**
     * Receives transitions from both engines' state machines and hands them to onStateChanged,
     * which decides which engine reported.
     */
    private val monitor = object : Dispatcher {
        override fun dispatch(
            stateMachine: StateMachine, state: NameProvider,
            lastState: NameProvider, params: Any?
        ) = onStateChanged(
            stateMachine, state, lastState, params
        )
    }

    private val rtcEngine: RTCEngine by lazy {
        RTCEngine(
            context, rtcApiProxy, dispatcher, monitor, debug
        )
    }

    /**
     * Creating the IM engine also stores the domain from imApiProxy as the room id in LiveState,
     * so that value is set on first use of imEngine.
     */
    private val imEngine: IMBaseEngine by lazy {
        val rtmType = imApiProxy.getDomain()
        LiveState.setRoomId(rtmType)
        Timber.d("init_imEngine rtmType:$rtmType")
        IMAgoraEngine(
            context, imApiProxy, dispatcher, monitor, debug, engineApiProxy
        )
    }

    /**
     * process() runs on every fresh message's content before the type check. Only EndContent gets
     * extra handling here.
     */
    private fun processMsgEvent(event: MessageEvent<*>) {
        val msgContent = event.content
        msgContent?.process()

        when (msgContent) {
            is EndContent -> {
                val joinedRoom = LiveState.getJoinedRoom()
                val joinedRoomLiveId = joinedRoom?.room?.liveId
                LiveLog.debug("[End]=> endLiveId:${msgContent.liveId} joinedRoomLiveId:$joinedRoomLiveId")
                // With a joined room, an end notice for a different liveId is ignored. With no
                // joined room nothing happens either, because the next check also needs a room.
                if (joinedRoom != null && msgContent.liveId != joinedRoom.room.liveId) {
                    return  //没有本场LIVE记录不处理
                }
                if (joinedRoom != null) {
                    leaveRoom(joinedRoom.room)
                    MessageCache.clear()
                }
            }
            else -> {
            }
        }
    }

    /**
     * Null states from imEngine.getImState end the call before anything is stored or dispatched.
     */
    private fun onImStateChanged(state: Int?, lastState: Int?, params: Any?) {
        if (state == null || lastState == null) return
        LiveLog.debug("LiveEngine", "==> IM State changed [$lastState" + " => $state]")

        LiveState.setImState(state)

        // Leaving state 5 for any other state resets the user's admin flag and contribution rank
        // and empties the message cache. Moving from 5 to 5 keeps them.
        if (lastState == 5 && state != 5) {
            LiveLog.debug("LiveEngine", "==> clear userInfo room feature")
            LiveState.getUserInfo()?.setAdmin(false)
            LiveState.getUserInfo()?.setContributionRank(0)

            MessageCache.clear()
        }


        // The state event goes through dispatcher, so it reaches LiveEventDispatcher like any
        // engine event.
        dispatcher.dispatch(IMStateEvent(state))

        if (params is Throwable) {
            LiveLog.info("LiveEngine", "IM state changed error!", params)
            reconnectOnIrreparableError(params)
        }
    }

    /**
     * Mirrors onImStateChanged without the null guard or the reset on leaving a state: it stores
     * the RTC state, dispatches RTCStateChangedEvent and checks params for an irreparable error.
     */
    private fun onRtcStateChanged(state: Int, lastState: Int, params: Any?) {

        LiveLog.debug("LiveEngine", "==> RTC State changed [$lastState" + " => $state]")

        LiveState.setRtcState(state)

        dispatcher.dispatch(RTCStateChangedEvent(state))

        if (params is Throwable) {
            LiveLog.info("LiveEngine", "RTC state changed error!", params)
            reconnectOnIrreparableError(params)
        }
    }


    private fun onStateChanged(
        stateMachine: StateMachine, state: NameProvider,
        lastState: NameProvider, params: Any?
    ) {

        // The engine that owns the state machine is found by comparing it with each engine.
        // getRtcData and getImState then turn the state names into the numeric states stored in
        // LiveState.
        if (stateMachine == rtcEngine) {
            onRtcStateChanged(
                rtcEngine.getRtcData(state),
                rtcEngine.getRtcData(lastState), params
            )
        } else if (stateMachine == imEngine) {
            onImStateChanged(
                imEngine.getImState(state), imEngine.getImState(
                    lastState
                ), params
            )
        }
    }

    // Brings the IM and RTC connections back in line when their states diverge
    fun reConnectIM() {
        val rtcState = LiveState.getRtcState()
        val imState = LiveState.getImState()
        // Checks run in order and only the first match acts. For example, IM 1 with RTC 2
        // disconnects RTC; IM 3 with RTC 1 disconnects IM; IM 3 with RTC 0 makes RTC leave its
        // channel. IM 3 with RTC 2, or both at 1, match nothing.
        if (imState != null && imState == 1 && (rtcState == null || rtcState != 1)) {
            LiveLog.debug("LiveEngine", "imState == IM_STATE_DISCONNECTED && rtcState != RTC_STATE_DISCONNECTED")
            rtcEngine.disconnect()
        } else if ((imState == null || imState != 1) && rtcState != null && rtcState == 1) {
            LiveLog.debug("LiveEngine", "imState != IM_STATE_DISCONNECTED && rtcState == RTC_STATE_DISCONNECTED")
            imEngine.disconnect()
        } else if (imState != null && imState == 3 && (rtcState == null || rtcState != 2)) {
            LiveLog.debug("LiveEngine", "imState == IM_STATE_CONNECTED && rtcState != RTC_STATE_CONNECTED")
            rtcEngine.leaveChannel()
        } else if ((imState == null || imState != 3) && rtcState != null && rtcState == 2) {
            LiveLog.debug("LiveEngine", "imState != IM_STATE_CONNECTED && rtcState == RTC_STATE_CONNECTED")
            val joinedRoom = LiveState.getJoinedRoom()
            // Nothing is left when no room is recorded, leaving the states as they are.
            if (joinedRoom != null && joinedRoom.room != null) {
                imEngine.leaveRoom(joinedRoom.room)
            }
        }
    }

    /**
     * Synchronized on this engine, so overlapping logouts, such as from both disconnect events,
     * run one at a time.
     */
    @Synchronized
    fun logout() {
        LiveLog.debug("LiveManager", "logout:" + LiveState.getUserInfo()?.uid)
        imEngine.disconnect()
        rtcEngine.disconnect()
    }

    /**
     * The IM side joins the room before the RTC channel is joined with the full request.
     */
    fun joinRoom(request: JoinRequest) {
        LiveLog.debug("LiveManager", "joinRoom rtcUid:" + LiveState.getUserInfo()?.uid + " " + request.room)
        imEngine.joinRoom(request.room)
        rtcEngine.joinChannel(request)
    }

    fun joinVideoChat(request: JoinVideoChatRequest) {
        LiveLog.debug("LiveManager", "joinVideoChat rtcUid:" + LiveState.getUserInfo()?.uid + " " + request.room)
        imEngine.joinVideoChat(request.room)
        rtcEngine.joinVideoChatChannel(request)
    }

    /**
     * Also called from processMsgEvent when an end notice matches the joined room.
     */
    fun leaveRoom(roomInfo: Room) {
        LiveLog.debug("LiveManager", "leaveRoom rtcUid:" + LiveState.getUserInfo()?.uid + " " + roomInfo)
        imEngine.leaveRoom(roomInfo)
        rtcEngine.leaveChannel()
    }

    /**
     * 设置全部音频流禁言/解禁。
     */
    fun muteAllAudioStream(mute: Boolean) {
        rtcEngine.muteAllAudioStream(mute)
    }

    /**
     * 发送消息
     *
     */
    fun sendMessage(msgContent: MessageContent) {
        imEngine.sendMessageInternal(msgContent)
    }

    /**
     * 发送消息
     *
     */
    fun sendSelfMessage(msgContent: MessageContent, dstUserInfo: LiveUserInfo?) {
        imEngine.sendSelfMessage(msgContent, dstUserInfo)
    }


    /**
     * Uses the sendSelfMessage overload that takes the user first, and here the user must not be
     * null.
     */
    fun sendSignalMessage(content: MessageContent, userInfo: LiveUserInfo) {
        imEngine.sendSelfMessage(userInfo, content)
    }


    /**
     * 设置本地音频流禁言/解禁。
     */
    fun muteLocalAudioStream(mute: Boolean) {
        rtcEngine.muteLocalAudioStream(mute)
    }

    /**
     * 开启/关闭视频静音。
     */
    fun muteVideo(mute: Boolean) {
        rtcEngine.muteVideo(mute)
    }

    /**
     * 播放本地音效文件。
     */

    fun startAudioMixing(
        filePaths: List<String>, loopback: Boolean, replace: Boolean, cycle: Int
    ) {
        rtcEngine.startAudioMixing(filePaths, loopback, replace, cycle)
    }

    /**
     * 暂停播放本地音效文件。
     *
     */
    fun pauseAudio() {
        rtcEngine.pauseAudio()
    }

    /**
     * 恢复播放本地音效文件。
     *
     */
    fun resumeAudio() {
        rtcEngine.resumeAudio()
    }

    /**
     * 停止播放本地音效文件。
     */
    fun stopAudioMixing() {
        rtcEngine.stopAudioMixing()
    }

    /**
     * Same call as getRemoteView, but the returned view is dropped.
     */
    fun setupRemoteView(uid: Int) {
        rtcEngine.setUpRemoteView(uid)
    }

    /**
     * 注册事件
     *
     */
    fun register(handler: EventHandler) {
        LiveEventDispatcher.register(handler)
    }

    /**
     * 注销事件
     *
     */
    fun unregister(handler: EventHandler) {
        LiveEventDispatcher.unregister(handler)
    }

    /**
     * 分发消息事件
     *
     */
    fun dispatchMessageEvent(msgDir: MessageDirectional, msgContent: MessageContent) {
        // Builds an event stamped with the current time and sends it straight to
        // LiveEventDispatcher, skipping dispatcher. It is not cached, not added to
        // MessageDispatcher and not processed.
        LiveEventDispatcher.dispatch(
            toMessageEvent(
                engineApiProxy.currentTimeMillis(),
                msgDir, msgContent
            )
        )
    }

    /**
     * 观察消息
     *
     */
    fun observeMessage(callback: IMessageEventCallback) {
        // Observers see every incoming message event, including ones judged expired and not
        // processed.
        MessageDispatcher.observe(callback)
    }

    fun getDMHistoryMessages(place: Int, userTopic: Int, pageSize: Int) {
        imEngine.getDMHistoryMessages(place, userTopic, pageSize)
    }

    fun deleteDmHistoryMessage(place: Int) {
        imEngine.deleteHistoryMessage(place)
    }

    fun switchCamera() {
        rtcEngine.switchCamera()
    }

    fun connectIM() {
        imEngine.connect()
    }

    /** 1 puts the user on the air in the joined room (a call-in was taken), 0 logs out of IM and RTC. */
    fun setConnectState(state: Int) {
        // Any value other than 1, not only 0, logs out.
        if (state == 1) updateAuth(1) else logout()
    }

    /** The call is over: the user steps back to audience and stays in the room. */
    fun disconnectVoice() {
        updateAuth(0)
    }

    /** The user's role in the joined channel: 1 broadcaster, 0 audience. */
    fun updateAuth(role: Int) {
        rtcEngine.updateAuth(role)
    }

    /**
     * 设置音频播放模式，即切换免提模式是否生效。
     */
    fun setEnableSpeakerphone(enable: Boolean) {
        rtcEngine.setEnableSpeakerphone(enable)
    }

    fun startChannelMediaRelay(room: Room) {
        rtcEngine.startChannelMediaRelay(room)
    }

    fun stopChannelMediaRelay() {
        rtcEngine.stopChannelMediaRelay()
    }

    /**
     * 显示该用户的视频画面。
     *
     */
    fun getRemoteView(uid: Int): SurfaceView {
        return rtcEngine.setUpRemoteView(uid)
    }

    /**
     * 显示该用户的视频画面。
     *
     */
    fun getLocalView(): SurfaceView {
        return rtcEngine.setupLocalVideo()
    }

    /**
     * 配置本地显示窗口属性
     *
     */
    fun startPreview(
        surfaceView: SurfaceView, uid: Int
    ) {
        rtcEngine.startPreview(surfaceView, uid)
    }

    /**
     * 退出通话。
     *
     */
    fun leaveVideoChat(roomInfo: Room) {
        LiveLog.debug("LiveEngine", "leaveVideoChat rtcUid:" + LiveState.getUserInfo()?.uid + " $roomInfo")
        // Unlike leaving a room, RTC leaves the call before IM is told.
        rtcEngine.leaveVideoChat()
        imEngine.leaveVideoChat(roomInfo)
    }

    fun initVideoProfile() {
        rtcEngine.initVideoProfile()
    }

    fun test() {

    }
}
