/*
 * Maps every RtcToken flowing through an Rx chain to a JoinInfo built from that token and the
 * fixed Room.
 */
package fm.castbox.rtclib

import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.data.token.RtcToken
import fm.castbox.live.model.mc.JoinInfo
import io.reactivex.functions.Function

class JoinInfoMapperH(private val room: Room) : Function<RtcToken, JoinInfo> {
    override fun apply(t: RtcToken): JoinInfo = toJoinInfo(t)

    private fun toJoinInfo(token: RtcToken) = JoinInfo(token, room)
}
