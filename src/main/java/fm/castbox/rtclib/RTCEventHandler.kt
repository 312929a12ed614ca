/*
 * Turns callbacks from the Agora RtcEngine into RTCEvent objects and hands each one to the owning
 * RTCEngine through sendMessage under RTC_EVENT, while many other callbacks are only logged. Audio
 * quality is posted only when its value changes, network quality on change or once the interval
 * has passed since the last post, and volume indications pass through a per-user VolumeSampling
 * that smooths the level and drops stale readings. The last qualities, the network timestamp and
 * the sampling map are plain fields, so they carry over from one callback to the next for the life
 * of the handler, and onLeaveChannel does not clear them.
 */
package fm.castbox.rtclib

import android.graphics.Rect
import android.util.SparseArray

import fm.castbox.live.model.config.LiveState
import fm.castbox.live.model.event.rtc.AudioQualityEvent
import fm.castbox.live.model.event.rtc.AudioVolumeIndicationEvent
import fm.castbox.live.model.event.rtc.ChannelJoinedEvent
import fm.castbox.live.model.event.rtc.ConnectionInterruptedEvent
import fm.castbox.live.model.event.rtc.FirstRemoteVideoDecodedEvent
import fm.castbox.live.model.event.rtc.JoinChannelEvent
import fm.castbox.live.model.event.rtc.LeaveChannelEvent
import fm.castbox.live.model.event.rtc.MixingFinishedEvent
import fm.castbox.live.model.event.rtc.NetworkQualityEvent
import fm.castbox.live.model.event.rtc.RTCErrorEvent
import fm.castbox.live.model.event.rtc.RelayEvent
import fm.castbox.live.model.event.rtc.RemoteAudioTransportStatsEvent
import fm.castbox.live.model.event.rtc.RoleChangedEvent
import fm.castbox.live.model.event.rtc.UserAudioStateChangeEvent
import fm.castbox.live.model.event.rtc.UserJoinedEvent
import fm.castbox.live.model.event.rtc.UserMuteVideoEvent
import fm.castbox.live.model.event.rtc.UserOfflineEvent
import fm.castbox.live.model.event.rtc.base.RTCEvent
import fm.castbox.live.model.log.LiveLog
import fm.castbox.rtclib.rtc.toRtcQuality

import io.agora.rtc.IRtcEngineEventHandler
import io.agora.rtc.RtcEngine

/**
 * Registered with the engine as its event handler; delivery of posted events is left to the
 * RTCEngine passed in.
 */
class RTCEventHandler(private val engine: RTCEngine) : IRtcEngineEventHandler() {
  /**
   * Keyed by uid, with the local user stored under LiveState's uid rather than 0; entries are
   * added on first non-zero volume and this class never removes them.
   */
  private val audioVolumeIndications = SparseArray<VolumeSampling>()
  /**
   * Last raw quality from onAudioQuality, shared by all uids; it starts at 0, so a first report of
   * 0 posts nothing.
   */
  private var audioQuality = 0
  /**
   * Last tx and rx values that counted as a change; together with the timestamp below they decide
   * whether onNetworkQuality posts.
   */
  private var networkTxQuality = 0
  private var networkRxQuality = 0

  /**
   * Time of the last posted network quality event.
   */
  private var networkQualityChangedTimestamp: Long = 0
  /**
   * All events go out under the single RTC_EVENT message, so receivers must tell them apart by
   * event class.
   */
  private fun post(event: RTCEvent) {
    this.engine.sendMessage(RTCEngine.RTC_EVENT, event)
  }

  override fun onActiveSpeaker(uid: Int) {
    super.onActiveSpeaker(uid)
    LiveLog.debug(TAG, "[onActiveSpeaker] $uid")
  }

  override fun onRemoteSubscribeFallbackToAudioOnly(uid: Int, isFallbackOrRecover: Boolean) {
    super.onRemoteSubscribeFallbackToAudioOnly(uid, isFallbackOrRecover)
    LiveLog.debug(TAG, "[onRemoteSubscribeFallbackToAudioOnly] $uid $isFallbackOrRecover")
  }

  override fun onRtcStats(stats: RtcStats?) {
    super.onRtcStats(stats)
  }

  override fun onFirstRemoteAudioFrame(uid: Int, elapsed: Int) {
    super.onFirstRemoteAudioFrame(uid, elapsed)
  }

  override fun onAudioRouteChanged(routing: Int) {
    super.onAudioRouteChanged(routing)
  }

  override fun onAudioQuality(uid: Int, quality: Int, delay: Short, lost: Short) {
    super.onAudioQuality(uid, quality, delay, lost)
    // The comparison ignores uid: if user 1 reports 2 and user 2 reports 3 in turn, every callback
    // differs from the stored value and posts.
    if (quality != audioQuality) {
      // Delay and loss arrive as Short and are widened to Int for the event.
      val event = AudioQualityEvent(toRtcQuality(quality), delay.toInt(), lost.toInt())
      post(event)
      LiveLog.debug(TAG, "[onAudioQuality] $uid ${event.quality} ${event.delay} ${event.lost}")
      audioQuality = quality
    }
  }

  override fun onLastmileQuality(quality: Int) {
    super.onLastmileQuality(quality)
    LiveLog.debug(TAG, "[onLastmileQuality] $quality")
  }

  override fun onFirstRemoteVideoFrame(uid: Int, width: Int, height: Int, elapsed: Int) {
    super.onFirstRemoteVideoFrame(uid, width, height, elapsed)
    LiveLog.debug(TAG, "[onFirstRemoteVideoFrame] $uid $width $height $elapsed")
  }

  override fun onRemoteAudioTransportStats(uid: Int, delay: Int, lost: Int, rxKBitRate: Int) {
    super.onRemoteAudioTransportStats(uid, delay, lost, rxKBitRate)
    LiveLog.debug(TAG, "[onRemoteAudioTransportStats] $uid $delay $lost $rxKBitRate")
    post(RemoteAudioTransportStatsEvent(uid, delay, lost, rxKBitRate))
  }

  override fun onRemoteAudioStats(state: RemoteAudioStats?) {
    super.onRemoteAudioStats(state)
    // With null stats this logs "null" fields and posts nothing; both this callback and
    // onRemoteAudioTransportStats emit RemoteAudioTransportStatsEvent, so consumers may get events
    // from either source.
    LiveLog.debug(TAG, "[onRemoteAudioTransportStats] ${state?.uid} ${state?.networkTransportDelay} ${state?.audioLossRate} ${state?.receivedBitrate}")
    state?.let {
      post(RemoteAudioTransportStatsEvent(it.uid, it.networkTransportDelay, it.audioLossRate,
          it.receivedBitrate))
    }
  }

  override fun onFirstRemoteVideoDecoded(uid: Int, width: Int, height: Int, elapsed: Int) {
    super.onFirstRemoteVideoDecoded(uid, width, height, elapsed)
    LiveLog.debug(TAG, "[onFirstRemoteVideoDecoded]")
    post(FirstRemoteVideoDecodedEvent(uid, width, height, elapsed))
  }

  override fun onTranscodingUpdated() {
    super.onTranscodingUpdated()
    LiveLog.debug(TAG, "[onTranscodingUpdated]")
  }

  override fun onClientRoleChanged(oldRole: Int, newRole: Int) {
    super.onClientRoleChanged(oldRole, newRole)
    // RoleChangedEvent takes the new role first and the old role second, the reverse of the
    // callback's parameter order.
    post(RoleChangedEvent(newRole, oldRole))
    LiveLog.debug(TAG, "[onClientRoleChanged] $oldRole => $newRole")
  }

  override fun onApiCallExecuted(error: Int, api: String?, result: String?) {
    super.onApiCallExecuted(error, api, result)
    LiveLog.debug(TAG, "[onApiCallExecuted] $error $api $result")
  }

  override fun onFirstLocalAudioFrame(elapsed: Int) {
    super.onFirstLocalAudioFrame(elapsed)
    LiveLog.debug(TAG, "[onFirstLocalAudioFrame] $elapsed")
  }

  override fun onRemoteVideoTransportStats(uid: Int, delay: Int, lost: Int, rxKBitRate: Int) {
    super.onRemoteVideoTransportStats(uid, delay, lost, rxKBitRate)
  }

  override fun onStreamUnpublished(url: String?) {
    super.onStreamUnpublished(url)
    LiveLog.debug(TAG, "[onStreamUnpublished] $url")
  }

  override fun onRejoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
    super.onRejoinChannelSuccess(channel, uid, elapsed)
    LiveLog.debug(TAG, "[onRejoinChannelSuccess] $channel $uid $elapsed")
  }

  override fun onVideoStopped() {
    super.onVideoStopped()
  }

  override fun onLocalVideoStats(stats: LocalVideoStats?) {
    super.onLocalVideoStats(stats)
  }

  override fun onStreamMessageError(uid: Int, streamId: Int, error: Int, missed: Int, cached: Int) {
    super.onStreamMessageError(uid, streamId, error, missed, cached)
    LiveLog.debug(TAG, "[onStreamMessageError] $uid $streamId $error $missed $cached")
  }

  override fun onWarning(warn: Int) {
    super.onWarning(warn)
    LiveLog.debug(TAG, "[onWarning] $warn ${RtcEngine.getErrorDescription(warn)}")
  }

  override fun onLocalPublishFallbackToAudioOnly(isFallbackOrRecover: Boolean) {
    super.onLocalPublishFallbackToAudioOnly(isFallbackOrRecover)
    LiveLog.debug(TAG, "[onLocalPublishFallbackToAudioOnly] $isFallbackOrRecover")
  }

  override fun onStreamPublished(url: String?, error: Int) {
    super.onStreamPublished(url, error)
    LiveLog.debug(TAG, "[onStreamPublished] $url $error")
  }

  override fun onMediaEngineStartCallSuccess() {
    super.onMediaEngineStartCallSuccess()
    LiveLog.debug(TAG, "[onMediaEngineStartCallSuccess]")
  }

  override fun onStreamInjectedStatus(url: String?, uid: Int, status: Int) {
    super.onStreamInjectedStatus(url, uid, status)
    LiveLog.debug(TAG, "[onStreamInjectedStatus] $url $uid $status")
  }

  override fun onUserMuteVideo(uid: Int, muted: Boolean) {
    super.onUserMuteVideo(uid, muted)
    LiveLog.debug(TAG, "[onUserMuteVideo] $uid $muted")
    post(UserMuteVideoEvent(uid, muted))
  }

  override fun onRemoteAudioStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
    super.onRemoteAudioStateChanged(uid, state, reason, elapsed)
    // State 0 posts true, states 1 and 2 post false, and any other state posts nothing.
    when (state) {
      0 -> {
        post(UserAudioStateChangeEvent(uid, true))
      }
      1, 2 -> {
        post(UserAudioStateChangeEvent(uid, false))
      }
    }
  }

  override fun onJoinChannelSuccess(channel: String?, uid: Int, elapsed: Int) {
    super.onJoinChannelSuccess(channel, uid, elapsed)
    LiveLog.debug(TAG, "[onJoinChannelSuccess] $channel $uid $elapsed")
    // Two events with the same channel, uid and elapsed values are posted, JoinChannelEvent first.
    post(JoinChannelEvent(channel, uid, elapsed))
    post(ChannelJoinedEvent(channel, uid, elapsed))
  }

  override fun onLeaveChannel(stats: RtcStats?) {
    super.onLeaveChannel(stats)
    LiveLog.debug(TAG, "[onLeaveChannel] $stats")
    // The stats are only logged; the event carries no data.
    post(LeaveChannelEvent())
  }

  override fun onMicrophoneEnabled(enabled: Boolean) {
    super.onMicrophoneEnabled(enabled)
    LiveLog.debug(TAG, "[onMicrophoneEnabled] $enabled")
  }

  override fun onRemoteVideoStateChanged(uid: Int, state: Int, reason: Int, elapsed: Int) {
    super.onRemoteVideoStateChanged(uid, state, reason, elapsed)
    LiveLog.debug(TAG, "[onRemoteVideoStateChanged] $uid $state")
  }

  override fun onConnectionLost() {
    super.onConnectionLost()
    LiveLog.debug(TAG, "[onConnectionLost]")
  }

  override fun onConnectionBanned() {
    super.onConnectionBanned()
    LiveLog.debug(TAG, "[onConnectionBanned]")
  }

  override fun onRemoteVideoStats(stats: RemoteVideoStats?) {
    super.onRemoteVideoStats(stats)
    LiveLog.debug(TAG, "[onRemoteVideoStats] $stats")
  }

  override fun onFirstLocalVideoFrame(width: Int, height: Int, elapsed: Int) {
    super.onFirstLocalVideoFrame(width, height, elapsed)
    LiveLog.debug(TAG, "[onFirstLocalVideoFrame] $width $height $elapsed")
  }

  override fun onCameraReady() {
    super.onCameraReady()
    LiveLog.debug(TAG, "[onCameraReady]")
  }

  override fun onAudioEffectFinished(soundId: Int) {
    super.onAudioEffectFinished(soundId)
    LiveLog.debug(TAG, "[onAudioEffectFinished] $soundId")
  }

  override fun onStreamMessage(uid: Int, streamId: Int, data: ByteArray?) {
    super.onStreamMessage(uid, streamId, data)
    LiveLog.debug(TAG, "[onStreamMessage] $uid $streamId $data")
  }

  override fun onCameraFocusAreaChanged(rect: Rect?) {
    super.onCameraFocusAreaChanged(rect)
    LiveLog.debug(TAG, "[onCameraFocusAreaChanged] $rect")
  }

  override fun onMediaEngineLoadSuccess() {
    super.onMediaEngineLoadSuccess()
    LiveLog.debug(TAG, "[onMediaEngineLoadSuccess]")
  }

  override fun onRequestToken() {
    super.onRequestToken()
    LiveLog.debug(TAG, "[onRequestToken]")
  }

  override fun onUserEnableLocalVideo(uid: Int, enabled: Boolean) {
    super.onUserEnableLocalVideo(uid, enabled)
    LiveLog.debug(TAG, "[onUserEnableLocalVideo] $uid $enabled")
  }

  override fun onConnectionInterrupted() {
    super.onConnectionInterrupted()
    LiveLog.debug(TAG, "[onConnectionInterrupted]")
    // Only an interruption is posted; onConnectionLost and onConnectionBanned just log.
    post(ConnectionInterruptedEvent())
  }

  override fun onAudioVolumeIndication(speakers: Array<out AudioVolumeInfo>?, totalVolume: Int) {
    super.onAudioVolumeIndication(speakers, totalVolume)
    // Entries with volume 0 are skipped entirely, so a silent user's timestamp is not refreshed
    // and the user's sampling can expire.
    speakers?.forEach {
      if (it.volume > 0) {
        // uid 0 stands for the local user
        val uid = if (it.uid == 0) {
          // Needs LiveState to hold user info whenever the local user is reported; the !! throws
          // otherwise.
          LiveState.getUserInfo()!!.uid
        } else {
          it.uid
        }
        val volume = it.volume
        var sampling = audioVolumeIndications.get(uid)
        if (sampling == null) {
          // A new entry starts with average equal to the volume, so the first sample averages the
          // value with itself: volume 100 gives average 100, which is above 85 and active.
          sampling = VolumeSampling(volume)
          audioVolumeIndications.put(uid, sampling)
        }
        val isActive = sampling.sample(volume)
        // A new entry has timestamp 0 and so counts as expired, which means the first reading for
        // a uid, or the first after more than 5 s without a non-zero reading, only primes the
        // timestamp and posts nothing.
        if (!sampling.isExpired()) {
          post(AudioVolumeIndicationEvent(uid, isActive, sampling.average))
          // After posting, the average is reset to the raw volume, so each post smooths only the
          // previous reading and the current one: average 90 and volume 60 give 75, which is not
          // active, the post carries 75, and the average becomes 60.
          sampling.average = it.volume
          LiveLog.debug(TAG, "[onAudioVolumeIndication] post!! $uid $volume ${sampling.average}", false)
        }
        sampling.lastPeriodIsActive = isActive
        // Refreshed on every non-zero reading, whether or not an event was posted.
        sampling.timestamp = System.currentTimeMillis()
      }
    }
  }

  override fun onAudioMixingFinished() {
    super.onAudioMixingFinished()
    LiveLog.debug(TAG, "[onAudioMixingFinished]")
    post(MixingFinishedEvent())
  }

  override fun onUserJoined(uid: Int, elapsed: Int) {
    super.onUserJoined(uid, elapsed)
    LiveLog.debug(TAG, "[onUserJoined] $uid $elapsed")
    post(UserJoinedEvent(uid))
  }

  override fun onTokenPrivilegeWillExpire(token: String?) {
    super.onTokenPrivilegeWillExpire(token)
    LiveLog.debug(TAG, "[onTokenPrivilegeWillExpire]")
  }

  override fun onUserOffline(uid: Int, reason: Int) {
    super.onUserOffline(uid, reason)
    LiveLog.debug(TAG, "[onUserOffline] $uid $reason")
    post(UserOfflineEvent(uid, reason))
  }

  override fun onNetworkQuality(uid: Int, txQuality: Int, rxQuality: Int) {
    super.onNetworkQuality(uid, txQuality, rxQuality)
    val timestamp = System.currentTimeMillis()
    val period = timestamp - networkQualityChangedTimestamp
    // A post happens on any tx or rx change, or as a repeat when more than
    // NETWORK_QUALITY_CHANGED_INTERVAL ms have passed; because the timestamp starts at 0, the
    // first callback always posts.
    if (txQuality != networkTxQuality || rxQuality != networkRxQuality || period > NETWORK_QUALITY_CHANGED_INTERVAL) {
      // Raw values go through toRtcQuality before posting, while the stored fields keep the raw
      // values for the next comparison.
      val event = NetworkQualityEvent(toRtcQuality(txQuality), toRtcQuality(rxQuality))
      post(event)
      // The timestamp is reset on every post, including the repeats, so with steady values of 3
      // and 3 a post goes out only when more than 10 s have passed since the last one.
      networkQualityChangedTimestamp = timestamp
      var changed = false
      // The stored qualities change only when a value actually differs; a repeat post leaves them
      // as they are and passes changed as false to the log call below.
      if (txQuality != networkTxQuality || rxQuality != networkRxQuality) {
        networkTxQuality = txQuality
        networkRxQuality = rxQuality
        LiveLog.debug(TAG, "[onNetworkQuality] $uid ${event.txQuality} ${event.rxQuality}")
        changed = true
      }
      LiveLog.debug(TAG, "[onNetworkQuality] $uid ${event.txQuality} ${event.rxQuality}", changed)
    }
  }

  override fun onVideoSizeChanged(uid: Int, width: Int, height: Int, rotation: Int) {
    super.onVideoSizeChanged(uid, width, height, rotation)
  }

  override fun onUserMuteAudio(uid: Int, muted: Boolean) {
    super.onUserMuteAudio(uid, muted)
    LiveLog.debug(TAG, "[onUserMuteAudio] $uid $muted")
  }

  override fun onError(err: Int) {
    super.onError(err)
    LiveLog.debug(TAG, "[onError] $err")
    // The raw error code is posted unchanged; onWarning, by contrast, is only logged along with
    // its description.
    post(RTCErrorEvent(err))
  }

  override fun onUserEnableVideo(uid: Int, enabled: Boolean) {
    super.onUserEnableVideo(uid, enabled)
    LiveLog.debug(TAG, "[onUserEnableVideo] $uid $enabled")
  }

  override fun onChannelMediaRelayEvent(code: Int) {
    super.onChannelMediaRelayEvent(code)
    LiveLog.debug(TAG, "[onChannelMediaRelayEvent] $code")
  }

  override fun onChannelMediaRelayStateChanged(state: Int, code: Int) {
    super.onChannelMediaRelayStateChanged(state, code)
    // Relay state changes are posted with the raw state and code, while onChannelMediaRelayEvent
    // only logs.
    post(RelayEvent(state, code))
    LiveLog.debug(TAG, "[onChannelMediaRelayStateChanged] $state $code")
  }

  /**
   * Running level for one uid: each non-zero sample moves the average halfway toward the new value
   * with integer division, and a uid counts as active while the average is above 85.
   */
  private class VolumeSampling(
      var average: Int
  ) {
    var lastPeriodIsActive: Boolean = false
    var timestamp: Long = 0

    fun sample(ind: Int): Boolean {
      if (ind > 0) {
        // Readings of zero or below leave the average untouched, though the handler only passes
        // positive volumes.
        average = (average + ind) / 2
      }
      return average > 85
    }

    /**
     * Expired means more than 5000 ms since the handler last stored a timestamp for this uid.
     */
    fun isExpired(): Boolean = System.currentTimeMillis() - timestamp > 5000
  }

  companion object {
    /**
     * In milliseconds, compared with differences of System.currentTimeMillis in onNetworkQuality.
     */
    const val NETWORK_QUALITY_CHANGED_INTERVAL = 10000
    const val TAG = "RTCEventHandler"
  }

}
