// Stand-in for Agora RTM SDK 1.x (io.agora.rtm.RtmClientListener): connection changes and peer messages of a client.
package io.agora.rtm;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();
}
