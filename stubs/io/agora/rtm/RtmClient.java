// Stand-in for Agora RTM SDK 1.x (io.agora.rtm.RtmClient): a client that logs in to AgoraRtmServer, sends peer messages and opens channels; answers and callbacks are raised as the SDK raises them.
package io.agora.rtm;

import android.content.Context;

import java.util.List;

public class RtmClient {

    private final RtmClientListener listener;
    private String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) throws Exception {
        if (appId == null || appId.isEmpty()) throw new IllegalArgumentException("invalid app id");
        return new RtmClient(listener);
    }

    String userId() {
        return userId;
    }

    RtmClientListener listener() {
        return listener;
    }

    /**
     * The answer, each onConnectionStateChanged and the kept messages all reach the caller's
     * listener and callback on the caller's thread before login returns, whereas the SDK raises
     * them later from its own thread.
     */
    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (userId == null || userId.isEmpty()) {
            fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_INVALID_ARGUMENT, "invalid user id");
            return;
        }
        if (this.userId != null) {
            fail(callback, RtmStatusCode.LoginError.LOGIN_ERR_ALREADY_LOGIN, "already logged in");
            return;
        }
        listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTING,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN);
        // A null or empty token is refused here with LOGIN_ERR_INVALID_TOKEN, while the SDK
        // accepts a null token for a project that has no token authentication.
        int error = AgoraRtmServer.checkToken(token);
        if (error != 0) {
            listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_FAILURE);
            fail(callback, error, "login refused");
            return;
        }
        this.userId = userId;
        RtmClient replaced = AgoraRtmServer.login(userId, this);
        if (replaced != null && replaced != this) {
            replaced.kickedOut();
        }
        listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_CONNECTED,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGIN_SUCCESS);
        if (callback != null) callback.onSuccess(null);
        for (Object[] kept : AgoraRtmServer.takeOffline(userId)) {
            listener.onMessageReceived((RtmMessage) kept[1], (String) kept[0]);
        }
    }

    /** Another client logged in with the same user id: this one is dropped from the server. */
    private void kickedOut() {
        for (RtmChannel channel : AgoraRtmServer.channelsOf(this)) {
            channel.drop();
        }
        userId = null;
        listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_ABORTED,
                RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_REMOTE_LOGIN);
    }

    public void logout(ResultCallback<Void> callback) {
        if (userId != null) {
            for (RtmChannel channel : AgoraRtmServer.channelsOf(this)) {
                channel.drop();
            }
            AgoraRtmServer.logout(userId, this);
            userId = null;
            listener.onConnectionStateChanged(RtmStatusCode.ConnectionState.CONNECTION_STATE_DISCONNECTED,
                    RtmStatusCode.ConnectionChangeReason.CONNECTION_CHANGE_REASON_LOGOUT);
        }
        if (callback != null) callback.onSuccess(null);
    }

    public RtmMessage createMessage(String text) {
        return new RtmMessage(text);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener channelListener) {
        if (channelId == null || channelId.isEmpty()) return null;
        return new RtmChannel(this, channelId, channelListener);
    }

    /** Delivers at once to a logged-in peer; an offline peer gets it at its next login when offline messaging is on. */
    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options, ResultCallback<Void> callback) {
        if (userId == null) {
            fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        long now = System.currentTimeMillis();
        RtmClient peer = AgoraRtmServer.user(peerId);
        if (peer != null) {
            // As with login, the sender's success and the peer's onMessageReceived both run
            // synchronously here, the success first.
            if (callback != null) callback.onSuccess(null);
            peer.listener.onMessageReceived(message.delivered(now, false), userId);
        } else if (options != null && options.enableOfflineMessaging) {
            AgoraRtmServer.keepForOffline(peerId, userId, message.delivered(now, true));
            fail(callback, 4, "cached by server");
        } else {
            fail(callback, RtmStatusCode.PeerMessageError.PEER_MESSAGE_ERR_PEER_UNREACHABLE, "peer unreachable");
        }
    }

    public void release() {
        logout(null);
    }

    static void fail(ResultCallback<?> callback, int code, String text) {
        if (callback != null) callback.onFailure(new ErrorInfo(code, text));
    }
}
