// Stand-in for Agora RTM SDK 1.x (io.agora.rtm.RtmStatusCode): the codes the project checks.
package io.agora.rtm;

/**
 * Only the codes listed are declared; the SDK's nested classes hold more, such as further
 * connection change reasons and peer message errors.
 */
public class RtmStatusCode {
    public static class ConnectionState {
        public static final int CONNECTION_STATE_DISCONNECTED = 1;
        public static final int CONNECTION_STATE_CONNECTING = 2;
        public static final int CONNECTION_STATE_CONNECTED = 3;
        public static final int CONNECTION_STATE_RECONNECTING = 4;
        public static final int CONNECTION_STATE_ABORTED = 5;
    }

    public static class ConnectionChangeReason {
        public static final int CONNECTION_CHANGE_REASON_LOGIN = 1;
        public static final int CONNECTION_CHANGE_REASON_LOGIN_SUCCESS = 2;
        public static final int CONNECTION_CHANGE_REASON_LOGIN_FAILURE = 3;
        public static final int CONNECTION_CHANGE_REASON_LOGOUT = 6;
        public static final int CONNECTION_CHANGE_REASON_REMOTE_LOGIN = 8;
    }

    public static class LoginError {
        public static final int LOGIN_ERR_INVALID_ARGUMENT = 3;
        public static final int LOGIN_ERR_INVALID_TOKEN = 5;
        public static final int LOGIN_ERR_TOKEN_EXPIRED = 6;
        public static final int LOGIN_ERR_ALREADY_LOGIN = 8;
    }

    public static class JoinChannelError {
        public static final int JOIN_CHANNEL_ERR_NOT_LOGGED_IN = 102;
        public static final int JOIN_CHANNEL_ERR_ALREADY_JOINED = 6;
    }

    public static class ChannelMessageError {
        public static final int CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL = 5;
    }

    public static class PeerMessageError {
        public static final int PEER_MESSAGE_ERR_PEER_UNREACHABLE = 3;
        public static final int PEER_MESSAGE_ERR_NOT_LOGGED_IN = 102;
    }
}
