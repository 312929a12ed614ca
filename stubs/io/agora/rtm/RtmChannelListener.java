// Stand-in for Agora RTM SDK 1.x (io.agora.rtm.RtmChannelListener): messages and members of a joined channel.
package io.agora.rtm;

public interface RtmChannelListener {
    void onMessageReceived(RtmMessage message, RtmChannelMember fromMember);

    void onMemberJoined(RtmChannelMember member);

    void onMemberLeft(RtmChannelMember member);
}
