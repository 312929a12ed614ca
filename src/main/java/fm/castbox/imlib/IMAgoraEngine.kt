/*
 * Drives the chat link over Agora RTM as a message-driven state machine. Public calls and RTM
 * messages, connection changes and call results are all posted as messages, so the states handle
 * them one at a time on the engine looper. Joining and Joined sit under Connected, which takes the
 * messages they leave unhandled, such as direct messages and history requests. Joining and Joined
 * share the channel field. Results reach the app through the dispatcher and LiveState, and each
 * login or join starts a timeout message that the state's exit removes.
 */
package fm.castbox.imlib

import android.content.Context
import android.os.Message
import fm.castbox.imlib.message.IMMessageData
import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.room.JoinedRoom
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.data.token.IMToken
import fm.castbox.live.model.event.im.action.IMDisconnectedEvent
import fm.castbox.live.model.event.im.action.IMRoomEvent
import fm.castbox.live.model.event.im.message.MessageDirectional
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.live.model.ext.EngineApiProxy
import fm.castbox.live.model.ext.InvalidMessageEvent
import fm.castbox.live.model.ext.api.ImApi
import fm.castbox.live.model.log.LiveLog
import fm.castbox.live.model.mc.EventDispatcher
import fm.castbox.rtclib.R
import fm.castbox.utils.io.callback.Dispatcher
import fm.castbox.utils.io.callback.NameProvider
import fm.castbox.utils.io.callback.State
import io.agora.rtm.ErrorInfo
import io.agora.rtm.ResultCallback
import io.agora.rtm.RtmChannel
import io.agora.rtm.RtmChannelListener
import io.agora.rtm.RtmChannelMember
import io.agora.rtm.RtmClient
import io.agora.rtm.RtmClientListener
import io.agora.rtm.RtmMessage
import io.agora.rtm.RtmStatusCode
import io.agora.rtm.SendMessageOptions
import io.reactivex.disposables.CompositeDisposable

/**
 * The IM engine on Agora RTM:
 *
 * DISCONNECTED --<connect> CONNECTING --<login> CONNECTED --<joinRoom> JOINING --<joined> JOINED
 *
 * Room messages go through the room's RTM channel, messages to one user are RTM peer messages.
 * Received messages are decoded by buildRxMsgEvent and handed to the dispatcher; the direct
 * messages are also kept for the DM history.
 */
class IMAgoraEngine(
        val context: Context,
        private val imApi: ImApi,
        private val dispatcher: EventDispatcher,
        monitor: Dispatcher,
        private val debug: Boolean,
        private val engineApiProxy: EngineApiProxy
) : IMBaseEngine("IMAgoraEngine", LiveState.getEngineLooper(), monitor) {

    /**
     * Each state has exactly one instance here; transitions and getImState both refer to these
     * same objects.
     */
    private val disconnectedState = Disconnected()
    private val connectingState = Connecting()
    private val connectedState = Connected()
    private val joiningState = Joining()
    private val joinedState = Joined()

    /** The RTM channel of the room being joined or joined. */
    private var channel: RtmChannel? = null

    /** Direct messages by the uid of the other user, oldest first. */
    private val dmHistory = HashMap<Int, MutableList<MessageEvent<*>>>()
    /**
     * The counter behind the ids of kept direct messages. It only grows, so a larger id means a
     * later kept message, and the lastId paging of ACTION_DM_HISTORY relies on that.
     */
    private var lastMessageId = 0

    /**
     * Each data-carrying callback is turned into a machine message, so the work runs in a state's
     * processMessage on the engine looper rather than inside the RTM callback.
     */
    private val clientListener = object : RtmClientListener {
        override fun onConnectionStateChanged(state: Int, reason: Int) {
            // Packed as [state, reason] and unpacked in that order by Connected's
            // EVENT_CONNECTION_CHANGED.
            sendMessage(EVENT_CONNECTION_CHANGED, intArrayOf(state, reason))
        }

        override fun onMessageReceived(message: RtmMessage, peerId: String) {
            // peerId is the sender's RTM user id, which login sets to a uid written as text;
            // Connected parses it back to an Int for the DM history.
            sendMessage(EVENT_PEER_MESSAGE, IMMessageData(peerId, message))
        }

        // This is only logged; no token renewal or state change follows.
        override fun onTokenExpired() {
            LiveLog.debug(TAG, "onTokenExpired")
        }
    }

    private val channelListener = object : RtmChannelListener {
        override fun onMessageReceived(message: RtmMessage, fromMember: RtmChannelMember) {
            // Only Joined handles EVENT_CHANNEL_MESSAGE; in any other state it finds no handler in
            // this class.
            sendMessage(EVENT_CHANNEL_MESSAGE, IMMessageData(fromMember.userId, message))
        }

        override fun onMemberJoined(member: RtmChannelMember) {
            LiveLog.debug(TAG, "onMemberJoined ${member.userId}")
        }

        override fun onMemberLeft(member: RtmChannelMember) {
            LiveLog.debug(TAG, "onMemberLeft ${member.userId}")
        }
    }

    /**
     * Created on first use, at the first login or createChannel. It takes the app id from string
     * resources and delivers its events to clientListener.
     */
    private val rtmClient: RtmClient by lazy {
        RtmClient.createInstance(context, context.getString(R.string.agora_app_id), clientListener)
    }

    /**
     * Joining and Joined are added under Connected, so messages they do not handle fall back to
     * it. start runs last, once every state and the initial state are in place.
     */
    init {
        addState(disconnectedState)
        addState(connectingState)
        addState(connectedState)
        addState(joiningState, connectedState)
        addState(joinedState, connectedState)

        setInitialState(disconnectedState)

        start()
    }

    override fun getImState(state: NameProvider): Int? {
        return when (state) {
            disconnectedState -> 1
            connectingState -> 2
            connectedState -> 3
            joiningState -> 4
            joinedState -> 5
            else -> null
        }
    }

    /** Posts the result of an RTM call back to the machine as message `what`. */
    private fun callback(what: Int) = object : ResultCallback<Void> {
        // responseInfo is ignored. Success is signalled only by the shared RESULT_OK marker, which
        // the handlers compare by identity.
        override fun onSuccess(responseInfo: Void?) {
            sendMessage(what, RESULT_OK)
        }

        // The ErrorInfo itself is posted, so a handler tells a failure apart by the object not
        // being RESULT_OK.
        override fun onFailure(errorInfo: ErrorInfo) {
            sendMessage(what, errorInfo)
        }
    }

    private fun currentUser(): LiveUserInfo? = LiveState.getUserInfo()

    /** Hands a received message on unless it failed the checks of buildRxMsgEvent. */
    private fun receive(data: IMMessageData): MessageEvent<*>? {
        val event = buildRxMsgEvent(data)
        // Compared by reference with the single InvalidMessageEvent object.
        if (event === InvalidMessageEvent) {
            LiveLog.debug(TAG, "drop invalid message $data")
            return null
        }
        // Returning the event lets the peer-message path also keep it in the DM history; a null
        // return means nothing was dispatched.
        dispatcher.dispatch(event)
        return event
    }

    /** Keeps a direct message in the history of the conversation with peerUid, under a new id. */
    private fun keepDirectMessage(peerUid: Int, event: MessageEvent<*>) {
        // A copy is stored instead of the dispatched event, because only the copy carries the new
        // id; every other field is taken over unchanged. With the pre-increment, the first kept
        // message gets id 1.
        val kept = MessageEvent(event.msgDir, event.content as MessageContent?, event.sentTime, event.receivedTime,
                event.senderUserId, ++lastMessageId, event.targetUid, event.isOfflineMsg)
        // Each peer's list is created on first use and only appended to, so it stays in the order
        // the messages were kept.
        dmHistory.getOrPut(peerUid) { ArrayList() }.add(kept)
    }

    /**
     * Stamps the content as a LOCAL message at the proxy's current time; used for messages this
     * user sends or shows to itself.
     */
    private fun localEvent(content: MessageContent): MessageEvent<*> =
            toMessageEvent(engineApiProxy.currentTimeMillis(), MessageDirectional.LOCAL, content)

    private inner class Disconnected : State() {
        override fun enter(from: NameProvider?, data: Any?) {
            super.enter(from, data)
            LiveLog.debug(TAG, "[Disconnected] enter..")
        }

        override fun processMessage(msg: Message): Boolean {
            when (msg.what) {
                ACTION_CONNECT -> transitionTo(connectingState)
                // Joining first needs a login; the room is joined once connected.
                ACTION_JOIN_ROOM -> transitionTo(connectingState, msg.obj)
                else -> LiveLog.debug(TAG, "[Disconnected] ignore msg:${msg.what}")
            }
            // Every message counts as handled here, including the ones that are only logged.
            return true
        }
    }

    private inner class Connecting : State() {
        private var disposables: CompositeDisposable? = null
        private var forceApi = false
        private var pendingJoin: Room? = null

        /**
         * data true: the token is fetched again from the API, skipping the cached one. data Room:
         * the room to join once logged in.
         */
        override fun enter(from: NameProvider?, data: Any?) {
            super.enter(from, data)
            LiveLog.debug(TAG, "[Connecting] enter..")
            // A fresh CompositeDisposable is made on each entry, because exit disposes the
            // previous one, and a disposed composite would dispose anything added later at once.
            disposables = CompositeDisposable()
            // Only a true, passed by onLoginFailed, forces the API; a Room or null lets the cached
            // token be used.
            forceApi = data == true
            // On a forced retry pendingJoin is left as it was, so a room requested before the
            // retry is still joined afterwards.
            if (!forceApi) pendingJoin = data as? Room
            // The 15 s timeout counts from the first fetch; exit removes it, so a login that
            // finishes leaves no stale timeout behind.
            sendMessageDelayed(EVENT_LOGIN_TIMEOUT, LOGIN_TIMEOUT)
            // take(1) uses only the first token. observeOn brings login back onto the engine
            // scheduler, and a fetch error is posted as the login result so that onLoginFailed
            // handles it.
            disposables?.add(imApi.fetchToken(forceApi)
                    .take(1L)
                    .observeOn(LiveState.getEngineScheduler())
                    .subscribe({ login(it) }, { sendMessage(EVENT_LOGIN_RESULT, it) }))
        }

        override fun exit(to: NameProvider?) {
            removeMessages(EVENT_LOGIN_TIMEOUT)
            disposables?.dispose()
            super.exit(to)
        }

        private fun login(token: IMToken) {
            val userInfo = currentUser()
            // A missing user or an invalid token is reported as an invalid-token error, which
            // sends a first attempt back for a fresh token from the API.
            if (userInfo == null || !token.isValid()) {
                sendMessage(EVENT_LOGIN_RESULT, ErrorInfo(RtmStatusCode.LoginError.LOGIN_ERR_INVALID_TOKEN, "no user or token"))
                return
            }
            // The RTM user id is the uid in decimal text, matching how Connected parses peer ids
            // back.
            rtmClient.login(token.token, userInfo.uid.toString(), callback(EVENT_LOGIN_RESULT))
        }

        private fun onLoginFailed(error: Any?) {
            // Example: a cached token rejected with LOGIN_ERR_TOKEN_EXPIRED re-enters Connecting
            // with true. If the API token is refused too, forceApi is now true and the machine
            // goes to Disconnected with the token exception, so each connect retries at most once.
            val tokenError = error is ErrorInfo && (error.errorCode == RtmStatusCode.LoginError.LOGIN_ERR_INVALID_TOKEN
                    || error.errorCode == RtmStatusCode.LoginError.LOGIN_ERR_TOKEN_EXPIRED)
            when {
                // A refused cached token is fetched once more from the API.
                tokenError && !forceApi -> transitionTo(connectingState, true)
                tokenError -> transitionTo(disconnectedState, buildIMTokenIncorrectException())
                error is ErrorInfo -> transitionTo(disconnectedState, buildIMErrorException(error.errorCode, error.errorDescription))
                else -> transitionTo(disconnectedState, buildIMErrorException(null, (error as? Throwable)?.message, error as? Throwable))
            }
        }

        override fun processMessage(msg: Message): Boolean {
            when (msg.what) {
                EVENT_LOGIN_RESULT -> {
                    // An identity check against RESULT_OK; any other object counts as a failure.
                    if (msg.obj === RESULT_OK) {
                        // A room requested during login leads straight to Joining.
                        pendingJoin?.let { transitionTo(joiningState, it) } ?: transitionTo(connectedState)
                    } else {
                        LiveLog.debug(TAG, "[Connecting] login failed: ${msg.obj}")
                        onLoginFailed(msg.obj)
                    }
                }
                // Arrives only if no login result came within LOGIN_TIMEOUT.
                EVENT_LOGIN_TIMEOUT -> transitionTo(disconnectedState, buildIMLoginTimeoutException())
                ACTION_DISCONNECT -> {
                    // Logout is called even if login has not completed; the null passes no result
                    // callback.
                    rtmClient.logout(null)
                    transitionTo(disconnectedState)
                }
                // Already connecting, so a second connect adds nothing.
                ACTION_CONNECT -> Unit
                // Only the latest requested room is kept; an earlier pending one is replaced.
                ACTION_JOIN_ROOM -> pendingJoin = msg.obj as Room
                // A leave cancels the pending join only when the ids match; a leave for another
                // room is ignored.
                ACTION_LEAVE_ROOM -> if ((msg.obj as Room).id == pendingJoin?.id) pendingJoin = null
                // Calls that need a login are held back with deferMessage rather than dropped. A
                // room send is not among them and goes unhandled here.
                ACTION_SEND_SELF_MESSAGE, ACTION_SEND_PEER_MESSAGE, ACTION_DM_HISTORY,
                ACTION_DELETE_HISTORY -> deferMessage(msg)
                else -> return false
            }
            return true
        }
    }

    /**
     * Parent of Joining and Joined: logged in. Handles the calls that need no room.
     */
    private inner class Connected : State() {
        override fun enter(from: NameProvider?, data: Any?) {
            super.enter(from, data)
            LiveLog.debug(TAG, "[Connected] enter..")
        }

        override fun processMessage(msg: Message): Boolean {
            when (msg.what) {
                // Connect while logged in, and a leave with no room, are no-ops; Joining and
                // Joined handle their own leaves first.
                ACTION_CONNECT, ACTION_LEAVE_ROOM -> Unit
                ACTION_DISCONNECT -> {
                    rtmClient.logout(null)
                    transitionTo(disconnectedState)
                }
                ACTION_JOIN_ROOM -> transitionTo(joiningState, msg.obj)
                // Outside a room a room send is only logged and dropped, whereas Joining defers
                // it.
                ACTION_SEND_MESSAGE -> LiveLog.debug(TAG, "[Connected] no room to send to: ${msg.obj}")
                ACTION_SEND_SELF_MESSAGE -> {
                    // obj is the Pair built by sendSelfMessage(content, sender).
                    val (content, sender) = msg.obj as Pair<*, *>
                    content as MessageContent
                    // A null sender makes the message show as coming from the current user.
                    content.userInfo = sender as LiveUserInfo? ?: currentUser()
                    // Nothing goes over RTM; the event is only dispatched locally.
                    dispatcher.dispatch(localEvent(content))
                }
                ACTION_SEND_PEER_MESSAGE -> {
                    val (dest, content) = msg.obj as Pair<*, *>
                    dest as LiveUserInfo
                    content as MessageContent
                    content.userInfo = currentUser()
                    // With offline messaging enabled, RTM may hold the message for a peer who is
                    // not online.
                    val options = SendMessageOptions().apply { enableOfflineMessaging = true }
                    rtmClient.sendMessageToPeer(dest.uid.toString(), rtmClient.createMessage(contentToJson(content)),
                            options, callback(EVENT_SENT))
                    // Kept under the destination's uid as soon as the send starts; the send result
                    // is only logged.
                    keepDirectMessage(dest.uid, localEvent(content))
                }
                EVENT_PEER_MESSAGE -> {
                    val data = msg.obj as IMMessageData
                    // Kept only if it passed the checks and peerId parses as a number. For
                    // example, peerId "42" is filed under 42, while a non-numeric id is dispatched
                    // but not kept.
                    receive(data)?.let { event -> data.peerId.toIntOrNull()?.let { keepDirectMessage(it, event) } }
                }
                ACTION_DM_HISTORY -> {
                    val (targetId, lastId, count) = msg.obj as IntArray
                    // Example: with kept ids 3, 5 and 8 for target 7, lastId 8 and count 1
                    // dispatch only 5, while lastId 0 and count 2 dispatch 5 then 8. A count of 0
                    // dispatches nothing.
                    val older = dmHistory[targetId].orEmpty().filter { lastId <= 0 || it.messageId < lastId }
                    older.takeLast(count).forEach { dispatcher.dispatch(it) }
                }
                // Every conversation is searched because the id does not say which peer it belongs
                // to; msg.obj is the boxed Int from deleteHistoryMessage.
                ACTION_DELETE_HISTORY -> dmHistory.values.forEach { list -> list.removeAll { it.messageId == msg.obj } }
                // Successful sends are silent; only failures are logged.
                EVENT_SENT -> if (msg.obj !== RESULT_OK) LiveLog.debug(TAG, "send failed: ${msg.obj}")
                EVENT_CONNECTION_CHANGED -> {
                    val (state, reason) = msg.obj as IntArray
                    // Logged in elsewhere with the same user: this client is out.
                    if (state == RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED
                            && reason == RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN) {
                        // IMDisconnectedEvent is dispatched only in this remote-login case, after
                        // the move to Disconnected; other connection changes are ignored here.
                        transitionTo(disconnectedState)
                        dispatcher.dispatch(IMDisconnectedEvent())
                    }
                }
                else -> return false
            }
            return true
        }
    }

    private inner class Joining : State() {
        /**
         * The room of the current attempt, kept for fail and for the same-room checks.
         */
        private var room: Room? = null

        override fun enter(from: NameProvider?, data: Any?) {
            super.enter(from, data)
            val room = data as Room
            this.room = room
            LiveLog.debug(TAG, "[Joining] enter.. ${room.id}")
            // The timeout is started before the join call, so a join that never answers still ends
            // in fail.
            sendMessageDelayed(EVENT_JOIN_TIMEOUT, JOIN_TIMEOUT)
            // The channel is stored in the shared field so that Joined can use it; exit releases
            // it unless the move is to Joined.
            channel = rtmClient.createChannel(room.id, channelListener)
            channel?.join(callback(EVENT_JOIN_RESULT)) ?: sendMessage(EVENT_JOIN_RESULT, ErrorInfo(-1, "invalid room id"))
        }

        override fun exit(to: NameProvider?) {
            removeMessages(EVENT_JOIN_TIMEOUT)
            // Joined takes over the channel, so it is released only when the move goes to any
            // other state.
            if (to != joinedState) {
                channel?.release()
                channel = null
            }
            super.exit(to)
        }

        private fun fail(cause: Throwable) {
            // Without a room there is nothing to report.
            val room = room ?: return
            // The machine moves first and then reports code 3 with the cause; the cause also goes
            // along as transition data.
            transitionTo(connectedState, cause)
            dispatcher.dispatch(IMRoomEvent(3, room, cause))
        }

        override fun processMessage(msg: Message): Boolean {
            when (msg.what) {
                EVENT_JOIN_RESULT -> {
                    val error = msg.obj as? ErrorInfo
                    if (error == null) {
                        transitionTo(joinedState, room)
                    } else {
                        fail(buildIMErrorException(error.errorCode, error.errorDescription))
                    }
                }
                EVENT_JOIN_TIMEOUT -> fail(buildIMJoinTimeoutException())
                // Another room is joined instead; the same room is already on its way.
                ACTION_JOIN_ROOM -> if ((msg.obj as Room).id != room?.id) transitionTo(joiningState, msg.obj)
                // A leave for the room being joined aborts the attempt and exit releases the
                // channel; unlike fail, no IMRoomEvent is dispatched.
                ACTION_LEAVE_ROOM -> if ((msg.obj as Room).id == room?.id) transitionTo(connectedState)
                // Room sends wait for the join to finish instead of being dropped as in Connected.
                ACTION_SEND_MESSAGE -> deferMessage(msg)
                else -> return false
            }
            return true
        }
    }

    private inner class Joined : State() {
        private var room: Room? = null

        override fun enter(from: NameProvider?, data: Any?) {
            super.enter(from, data)
            val room = data as Room
            this.room = room
            LiveLog.debug(TAG, "[Joined] enter.. ${room.id}")
            // The join time comes from the proxy's clock.
            LiveState.setJoinedRoom(JoinedRoom(room, engineApiProxy.currentTimeMillis()))
            // Codes 5 here and 3 on exit match the getImState codes of Joined and Connected.
            dispatcher.dispatch(IMRoomEvent(5, room))
        }

        override fun exit(to: NameProvider?) {
            LiveLog.debug(TAG, "[Joined] exit..")
            // Every way out leaves and releases the channel and clears the joined room in
            // LiveState, whether the move goes to Connected, to Disconnected or to Joining another
            // room.
            channel?.leave(null)
            channel?.release()
            channel = null
            LiveState.setJoinedRoom(null)
            // Dispatched on any exit, including a remote-login disconnect handled by Connected.
            room?.let { dispatcher.dispatch(IMRoomEvent(3, it)) }
            room = null
            super.exit(to)
        }

        override fun processMessage(msg: Message): Boolean {
            when (msg.what) {
                ACTION_SEND_MESSAGE -> {
                    val content = msg.obj as MessageContent
                    // The sender's info is attached before encoding, so receivers see who sent the
                    // message.
                    content.userInfo = currentUser()
                    // RTM does not echo a channel message to its sender, so it is handed on here.
                    channel?.sendMessage(rtmClient.createMessage(contentToJson(content)), callback(EVENT_SENT))
                    dispatcher.dispatch(localEvent(content))
                }
                // The returned event is not used here.
                EVENT_CHANNEL_MESSAGE -> receive(msg.obj as IMMessageData)
                // Joining the same room again is ignored; another room goes through Joining, which
                // exits Joined and leaves this channel first.
                ACTION_JOIN_ROOM -> if ((msg.obj as Room).id != room?.id) transitionTo(joiningState, msg.obj)
                ACTION_LEAVE_ROOM -> if ((msg.obj as Room).id == room?.id) transitionTo(connectedState)
                else -> return false
            }
            return true
        }
    }

    companion object {
        const val TAG = "IMAgoraEngine"
        /**
         * Both timeouts are 15 000 ms.
         */
        private const val LOGIN_TIMEOUT = 15 * 1000L
        private const val JOIN_TIMEOUT = 15 * 1000L
        /**
         * Internal event codes start at 100, clear of the ACTION_ codes 1 to 9 in IMBaseEngine,
         * since both share msg.what.
         */
        private const val EVENT_LOGIN_RESULT = 100
        private const val EVENT_LOGIN_TIMEOUT = 101
        private const val EVENT_JOIN_RESULT = 102
        private const val EVENT_JOIN_TIMEOUT = 103
        private const val EVENT_SENT = 104
        private const val EVENT_CONNECTION_CHANGED = 105
        private const val EVENT_PEER_MESSAGE = 106
        private const val EVENT_CHANNEL_MESSAGE = 107
        /**
         * A private marker object, so a success can be told apart by identity from an ErrorInfo or
         * a Throwable.
         */
        private val RESULT_OK = Any()
    }
}
