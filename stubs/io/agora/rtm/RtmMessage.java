// Stand-in for Agora RTM SDK 1.x (io.agora.rtm.RtmMessage): a text message with the time the server received it.
package io.agora.rtm;

public class RtmMessage {
    private String text;
    private long serverReceivedTs;
    private boolean offlineMessage;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /** Always RtmMessageType.TEXT (1): the stand-in carries text messages only. */
    public int getMessageType() {
        return 1;
    }

    public long getServerReceivedTs() {
        return serverReceivedTs;
    }

    public boolean isOfflineMessage() {
        return offlineMessage;
    }

    /** The copy a receiver gets, stamped by the server. */
    RtmMessage delivered(long serverReceivedTs, boolean offline) {
        RtmMessage copy = new RtmMessage(text);
        copy.serverReceivedTs = serverReceivedTs;
        copy.offlineMessage = offline;
        return copy;
    }
}
