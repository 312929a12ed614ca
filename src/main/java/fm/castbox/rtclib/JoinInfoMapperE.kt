/*
 * RxJava mapping function that pairs each emitted RtcToken with the Room given at construction to
 * build a JoinInfo.
 */
package fm.castbox.rtclib

import fm.castbox.live.model.data.room.Room
import fm.castbox.live.model.data.token.RtcToken
import fm.castbox.live.model.mc.JoinInfo
import io.reactivex.functions.Function

class JoinInfoMapperE(private val room: Room) : Function<RtcToken, JoinInfo> {
    override fun apply(t: RtcToken): JoinInfo = toJoinInfo(t)

    private fun toJoinInfo(token: RtcToken) = JoinInfo(token, room)
}
