package fm.castbox.live.model.ext.rtc

import fm.castbox.live.model.data.token.RtcToken
import io.reactivex.Observable

/**
 * What the RTC engine needs from the app: room tokens, audio focus and wake locks.
 */
interface ApiProxy {

    /** The room's RTC token; forceApi skips the cache, hasCross also asks for the cross-room token. */
    fun fetchToken(roomId: String, forceApi: Boolean, hasCross: Boolean = false): Observable<RtcToken>

    /** Returns an AudioManager.AUDIOFOCUS_REQUEST_* code. */
    fun requestAudioFocus(): Int

    fun abandonAudioFocus(): Int

    fun acquireWakelock()

    fun releaseWakelock()

    fun isVivi(): Boolean

    fun updateJoinResult(code: Int)

    /** The code the video-chat join returned. */
    fun setVideoChatId(id: Int) = updateJoinResult(id)

    /** A channel was joined: the device is kept awake while in it. */
    fun startSession() = acquireWakelock()

    fun stopSession() = releaseWakelock()
}
