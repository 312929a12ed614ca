// Stand-in for Agora RTC SDK 3.x (io.agora.rtc.RtcEngine): a device without audio or camera that joins channels on AgoraRtcServer; calls return the SDK's codes and raise the SDK's callbacks on the registered handler.
package io.agora.rtc;

import android.content.Context;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceView;

import java.io.File;
import java.util.List;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.CameraCapturerConfiguration;
import io.agora.rtc.video.ChannelMediaInfo;
import io.agora.rtc.video.ChannelMediaRelayConfiguration;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;

public class RtcEngine {

    /** Playback speed of the stand-in mixer: a 128 kbit/s file plays 16 bytes per millisecond. */
    private static final long MIXING_BYTES_PER_MS = 16;

    private final Context context;
    private final IRtcEngineEventHandler handler;

    private int profile = Constants.CHANNEL_PROFILE_COMMUNICATION;
    private int role = Constants.CLIENT_ROLE_AUDIENCE;
    private String pendingChannel;
    private String channel;
    private int uid;
    private boolean localAudioMuted;
    private boolean localVideoMuted;
    private boolean videoEnabled;
    private VideoEncoderConfiguration.VideoDimensions dimensions = VideoEncoderConfiguration.VD_640x480;
    private String relayChannel;
    private Handler mixingHandler;
    private Runnable mixingEnd;

    private RtcEngine(Context context, IRtcEngineEventHandler handler) {
        this.context = context;
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) throws Exception {
        if (appId == null || appId.isEmpty()) throw new RuntimeException("invalid app id");
        return new RtcEngine(context, handler);
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public static String getErrorDescription(int error) {
        switch (error) {
            case Constants.ERR_OK: return "no error";
            case Constants.ERR_INVALID_ARGUMENT: return "invalid argument";
            case Constants.ERR_NOT_READY: return "not ready";
            case Constants.ERR_REFUSED: return "refused";
            case Constants.ERR_JOIN_CHANNEL_REJECTED: return "join channel rejected";
            case Constants.ERR_TOKEN_EXPIRED: return "token expired";
            case Constants.ERR_INVALID_TOKEN: return "invalid token";
            default: return "error " + error;
        }
    }

    /**
     * Ignores the path and writes no log, while the SDK writes its log to the given file.
     */
    public int setLogFile(String filePath) {
        return 0;
    }

    /**
     * Never raises onAudioVolumeIndication in this stub, while the SDK reports speaker volumes
     * every interval milliseconds once this is called with a positive interval.
     */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        if (channel != null || pendingChannel != null) return -Constants.ERR_REFUSED;
        this.profile = profile;
        return 0;
    }

    public int enableWebSdkInteroperability(boolean enabled) {
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    /** Seen by the other members: a broadcaster, or anyone in a communication channel. */
    private boolean isVisible() {
        return profile == Constants.CHANNEL_PROFILE_COMMUNICATION || role == Constants.CLIENT_ROLE_BROADCASTER;
    }

    public int setClientRole(int role) {
        int oldRole = this.role;
        this.role = role;
        if (channel == null || oldRole == role || profile != Constants.CHANNEL_PROFILE_LIVE_BROADCASTING) return 0;
        handler.onClientRoleChanged(oldRole, role);
        for (RtcEngine other : AgoraRtcServer.others(channel, this)) {
            if (role == Constants.CLIENT_ROLE_BROADCASTER) {
                other.handler.onUserJoined(uid, 0);
            } else {
                other.handler.onUserOffline(uid, Constants.USER_OFFLINE_BECOME_AUDIENCE);
            }
        }
        return 0;
    }

    public int joinChannel(String token, String channelName, String optionalInfo, int optionalUid) {
        if (channelName == null || channelName.isEmpty()) return -Constants.ERR_INVALID_ARGUMENT;
        if (channel != null || pendingChannel != null) {
            handler.onError(Constants.ERR_JOIN_CHANNEL_REJECTED);
            return -Constants.ERR_JOIN_CHANNEL_REJECTED;
        }
        int tokenError = AgoraRtcServer.checkToken(token);
        if (tokenError != Constants.ERR_OK) {
            // The SDK keeps trying in the background and reports the token error.
            pendingChannel = channelName;
            handler.onError(tokenError);
            return 0;
        }
        channel = channelName;
        // An optionalUid of 0 stays 0 here, while the SDK assigns a uid of its own and reports it
        // in onJoinChannelSuccess.
        uid = optionalUid;
        List<RtcEngine> others = AgoraRtcServer.enter(channelName, this);
        // Callbacks here run on the calling thread before joinChannel returns, while the SDK
        // raises them later from its own thread.
        handler.onJoinChannelSuccess(channelName, uid, 0);
        for (RtcEngine other : others) {
            if (other.isVisible()) {
                handler.onUserJoined(other.uid, 0);
                if (other.videoEnabled && videoEnabled) {
                    handler.onFirstRemoteVideoDecoded(other.uid, other.dimensions.width, other.dimensions.height, 0);
                }
            }
            if (isVisible()) {
                other.handler.onUserJoined(uid, 0);
                if (other.videoEnabled && videoEnabled) {
                    other.handler.onFirstRemoteVideoDecoded(uid, dimensions.width, dimensions.height, 0);
                }
            }
        }
        return 0;
    }

    public int leaveChannel() {
        pendingChannel = null;
        if (channel == null) return 0;
        String left = channel;
        stopChannelMediaRelay();
        stopAudioMixing();
        channel = null;
        List<RtcEngine> others = AgoraRtcServer.exit(left, this);
        if (isVisible()) {
            for (RtcEngine other : others) {
                other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
            }
        }
        // The stats passed here are all zero, while the SDK reports the call's duration and
        // traffic.
        handler.onLeaveChannel(new IRtcEngineEventHandler.RtcStats());
        return 0;
    }

    /**
     * Renders nothing, so no view given here ever shows video, unlike the SDK, which draws the
     * remote user's frames into it.
     */
    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int setCameraCapturerConfiguration(CameraCapturerConfiguration config) {
        return 0;
    }

    public int enableVideo() {
        videoEnabled = true;
        return 0;
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        // Keeps only the dimensions, which later feed onFirstRemoteVideoDecoded, and ignores frame
        // rate, bitrate and orientation, unlike the SDK, which encodes with them.
        dimensions = config.dimensions;
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int switchCamera() {
        return videoEnabled ? 0 : -Constants.ERR_NOT_READY;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        // Mutes nothing, since remote audio is never received in this stub, while the SDK stops
        // receiving every remote audio stream when muted is true.
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        if (localAudioMuted == muted) return 0;
        localAudioMuted = muted;
        if (channel != null && isVisible()) {
            for (RtcEngine other : AgoraRtcServer.others(channel, this)) {
                other.handler.onUserMuteAudio(uid, muted);
                other.handler.onRemoteAudioStateChanged(uid,
                        muted ? Constants.REMOTE_AUDIO_STATE_STOPPED : Constants.REMOTE_AUDIO_STATE_DECODING,
                        muted ? Constants.REMOTE_AUDIO_REASON_REMOTE_MUTED : Constants.REMOTE_AUDIO_REASON_REMOTE_UNMUTED, 0);
            }
        }
        return 0;
    }

    public int muteLocalVideoStream(boolean muted) {
        if (localVideoMuted == muted) return 0;
        localVideoMuted = muted;
        if (channel != null && isVisible()) {
            for (RtcEngine other : AgoraRtcServer.others(channel, this)) {
                other.handler.onUserMuteVideo(uid, muted);
            }
        }
        return 0;
    }

    /** Routes the device's audio: the speakerphone of the AudioManager is switched on or off. */
    public int setEnableSpeakerphone(boolean enabled) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        audioManager.setSpeakerphoneOn(enabled);
        handler.onAudioRouteChanged(enabled ? Constants.AUDIO_ROUTE_SPEAKERPHONE : Constants.AUDIO_ROUTE_EARPIECE);
        return 0;
    }

    /**
     * Plays the local file cycle times (-1: without end) and reports onAudioMixingFinished when it
     * is done. Playing takes as long as the file at 128 kbit/s, on the caller's looper.
     */
    public int startAudioMixing(String filePath, boolean loopback, boolean replace, int cycle) {
        if (channel == null) return -Constants.ERR_NOT_READY;
        File file = new File(filePath);
        if (!file.isFile()) return -Constants.ERR_INVALID_ARGUMENT;
        stopAudioMixing();
        AgoraRtcServer.setAudioMixing(channel, filePath);
        if (cycle <= 0 || cycle == Integer.MAX_VALUE) return 0;
        long duration = Math.max(1, file.length() / MIXING_BYTES_PER_MS) * cycle;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        mixingHandler = new Handler(looper);
        final String mixedChannel = channel;
        mixingEnd = () -> {
            mixingEnd = null;
            AgoraRtcServer.setAudioMixing(mixedChannel, null);
            handler.onAudioMixingFinished();
        };
        mixingHandler.postDelayed(mixingEnd, duration);
        return 0;
    }

    public int stopAudioMixing() {
        if (mixingEnd != null) {
            mixingHandler.removeCallbacks(mixingEnd);
            mixingEnd = null;
        }
        if (channel != null) AgoraRtcServer.setAudioMixing(channel, null);
        return 0;
    }

    /** Relays this channel's media into the destination channel, where the source uid shows up as a user. */
    public int startChannelMediaRelay(ChannelMediaRelayConfiguration config) {
        ChannelMediaInfo src = config.getSrcChannelMediaInfo();
        if (channel == null || src == null || config.getDestChannelMediaInfos().isEmpty()) {
            return -Constants.ERR_INVALID_ARGUMENT;
        }
        handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_CONNECTING, Constants.RELAY_OK);
        ChannelMediaInfo dest = config.getDestChannelMediaInfos().values().iterator().next();
        if (AgoraRtcServer.checkToken(src.token) != Constants.ERR_OK
                || AgoraRtcServer.checkToken(dest.token) != Constants.ERR_OK) {
            handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_FAILURE, Constants.RELAY_ERROR_NO_RESOURCE_AVAILABLE);
            return 0;
        }
        relayChannel = dest.channelName;
        handler.onChannelMediaRelayStateChanged(Constants.RELAY_STATE_RUNNING, Constants.RELAY_OK);
        handler.onChannelMediaRelayEvent(Constants.RELAY_EVENT_NETWORK_CONNECTED);
        for (RtcEngine other : AgoraRtcServer.others(relayChannel, this)) {
            other.handler.onUserJoined(uid, 0);
        }
        return 0;
    }

    public int stopChannelMediaRelay() {
        if (relayChannel == null) return 0;
        for (RtcEngine other : AgoraRtcServer.others(relayChannel, this)) {
            other.handler.onUserOffline(uid, Constants.USER_OFFLINE_QUIT);
        }
        relayChannel = null;
        return 0;
    }
}
