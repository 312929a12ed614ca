/*
 * Extension functions on the Agora RtcEngine share file-level state: the last successfully joined
 * request, the current client role, and when that role was last set. join and joinChatRoom both
 * need a user from LiveState, clear the stored request when there is none, and store the request
 * only when joinChannel returns 0. join also leaves any channel and applies the role first;
 * joinChatRoom does neither. The state-changing functions are @Synchronized top-level functions
 * and so share one lock, while the currentJoinInfo getter reads without it.
 */
package fm.castbox.rtclib.rtc

import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.event.rtc.base.RTCQuality
import fm.castbox.live.model.log.LiveLog
import fm.castbox.live.model.mc.JoinInfo
import io.agora.rtc.Constants
import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

/**
 * Set only when a join returns 0; cleared by leave or when no user info exists.
 */
private var joinInfo: JoinInfo? = null

private var joinRole = IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE

/**
 * Milliseconds of the last updateRole call; null until the first call.
 */
private var updateRoleTimestamp: Long? = null

@Synchronized
internal fun RtcEngine.join(request: JoinInfo) {
    val userInfo = LiveState.getUserInfo()
    if (userInfo == null) {
        joinInfo = null
        return
    }
    // Called whether or not joinInfo is set, so any earlier channel is left before rejoining.
    leaveChannel()
    updateRole(request.isPublisher)
    enableWebSdkInteroperability(true)
    // Agora audio profile and scenario ids
    setAudioProfile(5, 3)
    if (joinChannel(
            request.rtcToken.token,
            request.room.id,
            "Castbox-Live",
            userInfo.uid) == 0) {
        joinInfo = request
    }
}

@Synchronized
internal fun RtcEngine.joinChatRoom(request: JoinInfo): Int {
    // Returns -1 when there is no user, otherwise the joinChannel result code.
    val userInfo = LiveState.getUserInfo()
    if (userInfo == null) {
        LiveLog.debug("RTCExt", "userInfo=null")
        joinInfo = null
        return -1
    }
    joinChannel(
            request.rtcToken.token,
            request.room.id,
            "Castbox-VideoChat",
            userInfo.uid).also { code ->
        LiveLog.debug("RTCExt", "joinChatRoom  resCode:$code -- roomId=${request.room.id}")
        if (code == 0) {
            joinInfo = request
        }
        return code
    }
}

@Synchronized
internal fun RtcEngine.updateRole(isPublisher: Boolean) {
    joinRole = if (isPublisher) IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_BROADCASTER
    else IRtcEngineEventHandler.ClientRole.CLIENT_ROLE_AUDIENCE

    // Copies the role onto the user info when one exists.
    LiveState.getUserInfo()?.setRole(isPublisher)

    updateRoleTimestamp = System.currentTimeMillis()
    LiveLog.debug("RTCEngine", "setRole $joinRole - $updateRoleTimestamp")
    setClientRole(joinRole)
}

@Synchronized
internal fun RtcEngine.leave() {
    // With nothing recorded as joined, leaveChannel is skipped, so repeated calls do nothing.
    if (joinInfo != null) {
        leaveChannel()
        joinInfo = null
    }
}

internal val RtcEngine.currentJoinInfo: JoinInfo?
    get() = joinInfo

/**
 * For example, QUALITY_POOR maps to POOR; any value not listed maps to UNKNOWN.
 */
internal fun toRtcQuality(quality: Int): RTCQuality {
    return when (quality) {
        Constants.QUALITY_EXCELLENT -> RTCQuality.EXCELLENT
        Constants.QUALITY_GOOD -> RTCQuality.GOOD
        Constants.QUALITY_POOR -> RTCQuality.POOR
        Constants.QUALITY_BAD -> RTCQuality.BAD
        Constants.QUALITY_VBAD -> RTCQuality.VERY_BAD
        Constants.QUALITY_DOWN -> RTCQuality.DOWN
        else -> RTCQuality.UNKNOWN
    }
}
