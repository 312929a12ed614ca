/*
 * Pairs a peer ID with an RTM message; toString prints only the message text.
 */
package fm.castbox.imlib.message

import io.agora.rtm.RtmMessage

class IMMessageData(val peerId: String, val msg: RtmMessage) {

    override fun toString(): String {
        return "IMMessageData(peerId='$peerId', msg=${msg.text})"
    }
}
