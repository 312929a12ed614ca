// Stand-in for Agora RTM SDK 1.x (io.agora.rtm.SendMessageOptions): whether a peer message waits for an offline peer.
package io.agora.rtm;

public class SendMessageOptions {
    public boolean enableOfflineMessaging;
}
