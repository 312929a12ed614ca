/*
 * Implements the ApiProxy callbacks that an RTC engine uses to reach Android services. Room tokens
 * come from LiveDataManager, audio focus is requested and abandoned through AudioManager, and a
 * CPU lock and a Wi-Fi lock keep the device awake during a session. The focus listener passes
 * focus gains and permanent losses to LiveEngineWrapper. The same listener, and on API 26+ the
 * same lazily built AudioFocusRequest, is used both to request and to abandon focus, so each
 * abandon matches the earlier request.
 */
package live.stream.audio.voice.chat.cuddle.engine.apiproxy

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioManager
import android.net.wifi.WifiManager
import android.os.Build
import android.os.PowerManager
import android.util.Log
import fm.castbox.live.model.data.token.RtcToken
import fm.castbox.live.model.ext.rtc.ApiProxy
import io.reactivex.Observable
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveEngineWrapper
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.util.AppUtils

class RtcApi(private val context: Context, private val rootStore: AccountStore, private val liveEngineWrapper: LiveEngineWrapper, private val liveDataManager: LiveDataManager, private val eventLogger: AnalyticsReporter) : ApiProxy {

    /**
     * Uses the engine wrapper's context and is created on first use.
     */
    private val audioManager: AudioManager by lazy {
        liveEngineWrapper.context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    }

    private val wakelock: Wakelock by lazy {
        Wakelock()
    }

    /**
     * Only AUDIOFOCUS_GAIN and permanent AUDIOFOCUS_LOSS cause an action: a gain resumes the
     * engine and a loss leaves the chat. Transient losses and ducking are only logged.
     */
    private val audioFocusListener = AudioManager.OnAudioFocusChangeListener { focusChange ->
        when(focusChange) {
            AudioManager.AUDIOFOCUS_GAIN -> {
                liveEngineWrapper.onAudioFocusGained()
            }
            AudioManager.AUDIOFOCUS_LOSS -> {
                liveEngineWrapper.leaveVideoChat()
            }
        }
        Log.w(TAG, "audioFocusListener: $focusChange")
    }

    /**
     * Built only on Android O and later and null below it, where the legacy stream-based calls are
     * used instead. setWillPauseWhenDucked(true) makes the system report ducking to the listener
     * instead of lowering the volume itself.
     */
    private val audioFocusRequest: AudioFocusRequest? by lazy{
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val audioAttributes = AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build()
            AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setOnAudioFocusChangeListener(audioFocusListener)
                    .setAudioAttributes(audioAttributes)
                    .setWillPauseWhenDucked(true)
                    .build()
        } else {
            null
        }
    }

    override fun fetchToken(roomId: String, forceApi: Boolean, hasCross: Boolean): Observable<RtcToken> {
        return liveDataManager.getRoomToken(roomId, forceApi, hasCross)
    }

    override fun requestAudioFocus(): Int {
        val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The !! cannot throw, because the lazy request is non-null on this same SDK branch.
            audioManager.requestAudioFocus(audioFocusRequest!!)
        } else {
            audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
        // The system result is returned unchanged, and the log only records whether focus was
        // granted.
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            Log.d(TAG, "Success to request audio focus for LIVE!!")
        } else {
            Log.w(TAG, "Failed to request audio focus for LIVE!!")
        }

        return result
    }

    override fun abandonAudioFocus(): Int {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The same request object used in requestAudioFocus must be passed, because the system
            // matches the abandon to that request.
            audioManager.abandonAudioFocusRequest(audioFocusRequest!!)
        } else {
            audioManager.abandonAudioFocus(audioFocusListener)
        }
    }

    /** 申请一个wakelock, 防止手机进入休眠状态 */
    override fun acquireWakelock() {
        wakelock.acquire()
    }

    override fun releaseWakelock() {
        wakelock.release()
    }

    override fun isVivi(): Boolean {
        return AppUtils.isViviChannel()
    }

    /**
     * A code of 0 counts as success and is logged with value 0. Any other code, for example 17, is
     * logged as "17" with value 1.
     */
    override fun updateJoinResult(code: Int) {
        eventLogger.logTimedEvent("vivi_agora_request_join_ret", "", code.toString(),
                if (code == 0) 0L else 1L)
    }

    companion object {
        private const val TAG = "RtcApi"
    }

    /**
     * Groups a partial CPU wake lock and a Wi-Fi lock. Either one can be null if its system
     * service is unavailable.
     */
    private inner class Wakelock {
        val powerWakelock: PowerManager.WakeLock? by lazy {
            val powerManager = context.getSystemService(Context.POWER_SERVICE) as? PowerManager
            powerManager?.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "${RtcApi::class.java.simpleName}")
        }

        val wifiWakelock: WifiManager.WifiLock? by lazy {
            val wifiManager = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
            wifiManager?.createWifiLock("${RtcApi::class.java.simpleName}")
        }

        fun acquire() {
            // Both locks are reference-counted by default, so the isHeld check keeps repeated
            // acquire calls from stacking up counts that would need matching releases.
            if (powerWakelock?.isHeld == false) {
                powerWakelock?.acquire()
            }

            if (wifiWakelock?.isHeld == false) {
                wifiWakelock?.acquire()
            }
        }

        fun release() {
            // Releasing only when held keeps a release without an earlier acquire, or a second
            // release, from throwing an under-locked exception.
            if (powerWakelock?.isHeld == true) {
                powerWakelock?.release()
            }
            if (wifiWakelock?.isHeld == true) {
                wifiWakelock?.release()
            }
        }
    }
}
