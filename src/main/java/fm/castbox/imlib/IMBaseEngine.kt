package fm.castbox.imlib

import android.os.Looper
import fm.castbox.live.model.data.info.LiveUserInfo
import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.event.im.message.content.MessageContent
import fm.castbox.utils.io.callback.Dispatcher
import fm.castbox.utils.io.callback.NameProvider
import fm.castbox.utils.io.callback.StateMachine

/**
 * The IM side of the live engine. As in RTCEngine, the public calls only post messages, so they
 * run in order on the machine's looper; the states of the concrete engine handle them.
 */
abstract class IMBaseEngine(name: String, looper: Looper, monitor: Dispatcher) : StateMachine(name, looper, monitor) {

    /**
     * The code of a state: 1 disconnected, 2 connecting, 3 connected, 4 joining a room, 5 in a
     * room; null for a state the engine does not know.
     */
    abstract fun getImState(state: NameProvider): Int?

    fun connect() {
        sendMessage(ACTION_CONNECT)
    }

    fun disconnect() {
        sendMessage(ACTION_DISCONNECT)
    }

    fun joinRoom(room: Room) {
        sendMessage(ACTION_JOIN_ROOM, room)
    }

    fun leaveRoom(room: Room) {
        sendMessage(ACTION_LEAVE_ROOM, room)
    }

    /** The room of a 1:1 video chat carries the call's signalling. */
    fun joinVideoChat(room: Room) {
        sendMessage(ACTION_JOIN_ROOM, room)
    }

    fun leaveVideoChat(room: Room) {
        sendMessage(ACTION_LEAVE_ROOM, room)
    }

    /** Sends the content to everyone in the joined room. */
    fun sendMessageInternal(content: MessageContent) {
        sendMessage(ACTION_SEND_MESSAGE, content)
    }

    /** Shows the content to this user only, as sent by sender (this user when null). */
    fun sendSelfMessage(content: MessageContent, sender: LiveUserInfo?) {
        sendMessage(ACTION_SEND_SELF_MESSAGE, Pair(content, sender))
    }

    /** Sends the content to one user. */
    fun sendSelfMessage(dest: LiveUserInfo, content: MessageContent) {
        sendMessage(ACTION_SEND_PEER_MESSAGE, Pair(dest, content))
    }

    /**
     * Hands on again, as history, up to count direct messages exchanged with targetId that are
     * older than lastMessageId (the newest ones when lastMessageId is 0 or less).
     */
    fun getDMHistoryMessages(targetId: Int, lastMessageId: Int, count: Int) {
        sendMessage(ACTION_DM_HISTORY, intArrayOf(targetId, lastMessageId, count))
    }

    fun deleteHistoryMessage(messageId: Int) {
        sendMessage(ACTION_DELETE_HISTORY, messageId)
    }

    companion object {
        const val ACTION_CONNECT = 1
        const val ACTION_DISCONNECT = 2
        const val ACTION_JOIN_ROOM = 3
        const val ACTION_LEAVE_ROOM = 4
        const val ACTION_SEND_MESSAGE = 5
        const val ACTION_SEND_SELF_MESSAGE = 6
        const val ACTION_SEND_PEER_MESSAGE = 7
        const val ACTION_DM_HISTORY = 8
        const val ACTION_DELETE_HISTORY = 9
    }
}
