// Stand-in for Agora RTM SDK 1.x (io.agora.rtm.RtmChannel): one client's handle on a channel of AgoraRtmServer; a message sent to it reaches the other members.
package io.agora.rtm;

import java.util.List;

public class RtmChannel {

    private final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    private String memberId;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    RtmClient client() {
        return client;
    }

    public String getId() {
        return channelId;
    }

    /**
     * The answer and every other member's onMemberJoined run on the caller's thread before join
     * returns, whereas the SDK reports them later from its own thread; leave and sendMessage
     * answer synchronously in the same way.
     */
    public void join(ResultCallback<Void> callback) {
        if (client.userId() == null) {
            RtmClient.fail(callback, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (memberId != null) {
            RtmClient.fail(callback, RtmStatusCode.JoinChannelError.JOIN_CHANNEL_ERR_ALREADY_JOINED, "already joined");
            return;
        }
        memberId = client.userId();
        List<RtmChannel> others = AgoraRtmServer.enter(this);
        if (callback != null) callback.onSuccess(null);
        for (RtmChannel other : others) {
            other.listener.onMemberJoined(new RtmChannelMember(memberId, channelId));
        }
    }

    public void leave(ResultCallback<Void> callback) {
        drop();
        if (callback != null) callback.onSuccess(null);
    }

    /** Takes the member out of the channel and tells the others. */
    void drop() {
        if (memberId == null) return;
        List<RtmChannel> others = AgoraRtmServer.exit(this);
        String left = memberId;
        memberId = null;
        if (others == null) return;
        for (RtmChannel other : others) {
            other.listener.onMemberLeft(new RtmChannelMember(left, channelId));
        }
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        if (memberId == null) {
            RtmClient.fail(callback, RtmStatusCode.ChannelMessageError.CHANNEL_MESSAGE_ERR_NOT_IN_CHANNEL, "not in channel");
            return;
        }
        long now = System.currentTimeMillis();
        if (callback != null) callback.onSuccess(null);
        for (RtmChannel other : AgoraRtmServer.others(this)) {
            other.listener.onMessageReceived(message.delivered(now, false), new RtmChannelMember(memberId, channelId));
        }
    }

    public void release() {
        drop();
    }
}
