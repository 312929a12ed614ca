// Stand-in for Agora RTC SDK 3.x (io.agora.rtc.IRtcEngineEventHandler): the callbacks the project overrides, all empty by default.
package io.agora.rtc;

import android.graphics.Rect;

public abstract class IRtcEngineEventHandler {

    public static class ClientRole {
        public static final int CLIENT_ROLE_BROADCASTER = Constants.CLIENT_ROLE_BROADCASTER;
        public static final int CLIENT_ROLE_AUDIENCE = Constants.CLIENT_ROLE_AUDIENCE;
    }

    /**
     * Has only totalDuration and users, while the SDK's RtcStats also carries traffic and CPU
     * figures, such as bytes sent and received.
     */
    public static class RtcStats {
        public int totalDuration;
        public int users;
    }

    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
    }

    public static class RemoteVideoStats {
        public int uid;
        public int receivedBitrate;
    }

    /**
     * Keeps four fields, while the SDK's RemoteAudioStats also carries quality, jitter-buffer
     * delay and more.
     */
    public static class RemoteAudioStats {
        public int uid;
        public int networkTransportDelay;
        public int audioLossRate;
        public int receivedBitrate;
    }

    /**
     * Has only uid and volume, while the SDK's AudioVolumeInfo also reports voice activity and the
     * channel id.
     */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onActiveSpeaker(int uid) {}
    public void onRemoteSubscribeFallbackToAudioOnly(int uid, boolean isFallbackOrRecover) {}
    public void onRtcStats(RtcStats stats) {}
    public void onFirstRemoteAudioFrame(int uid, int elapsed) {}
    public void onAudioRouteChanged(int routing) {}
    public void onAudioQuality(int uid, int quality, short delay, short lost) {}
    public void onLastmileQuality(int quality) {}
    public void onFirstRemoteVideoFrame(int uid, int width, int height, int elapsed) {}
    public void onRemoteAudioTransportStats(int uid, int delay, int lost, int rxKBitRate) {}
    public void onRemoteAudioStats(RemoteAudioStats stats) {}
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {}
    public void onTranscodingUpdated() {}
    public void onClientRoleChanged(int oldRole, int newRole) {}
    public void onApiCallExecuted(int error, String api, String result) {}
    public void onFirstLocalAudioFrame(int elapsed) {}
    public void onRemoteVideoTransportStats(int uid, int delay, int lost, int rxKBitRate) {}
    public void onStreamUnpublished(String url) {}
    public void onRejoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onVideoStopped() {}
    public void onLocalVideoStats(LocalVideoStats stats) {}
    public void onStreamMessageError(int uid, int streamId, int error, int missed, int cached) {}
    public void onWarning(int warn) {}
    public void onLocalPublishFallbackToAudioOnly(boolean isFallbackOrRecover) {}
    public void onStreamPublished(String url, int error) {}
    public void onMediaEngineStartCallSuccess() {}
    public void onStreamInjectedStatus(String url, int uid, int status) {}
    public void onUserMuteVideo(int uid, boolean muted) {}
    public void onRemoteAudioStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {}
    public void onLeaveChannel(RtcStats stats) {}
    public void onMicrophoneEnabled(boolean enabled) {}
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {}
    public void onConnectionLost() {}
    public void onConnectionBanned() {}
    public void onRemoteVideoStats(RemoteVideoStats stats) {}
    public void onFirstLocalVideoFrame(int width, int height, int elapsed) {}
    public void onCameraReady() {}
    public void onAudioEffectFinished(int soundId) {}
    public void onStreamMessage(int uid, int streamId, byte[] data) {}
    public void onCameraFocusAreaChanged(Rect rect) {}
    public void onMediaEngineLoadSuccess() {}
    public void onRequestToken() {}
    public void onUserEnableLocalVideo(int uid, boolean enabled) {}
    public void onConnectionInterrupted() {}
    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {}
    public void onAudioMixingFinished() {}
    public void onUserJoined(int uid, int elapsed) {}
    public void onTokenPrivilegeWillExpire(String token) {}
    public void onUserOffline(int uid, int reason) {}
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {}
    public void onVideoSizeChanged(int uid, int width, int height, int rotation) {}
    public void onUserMuteAudio(int uid, boolean muted) {}
    public void onError(int err) {}
    public void onUserEnableVideo(int uid, boolean enabled) {}
    public void onChannelMediaRelayEvent(int code) {}
    public void onChannelMediaRelayStateChanged(int state, int code) {}
}
