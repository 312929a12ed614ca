// Stand-in for the Flutter engine's BinaryMessenger: messages are passed as objects in memory, not as encoded bytes.
package io.flutter.plugin.common;

public interface BinaryMessenger {

    void send(String channel, Object message);

    /** Delivers the message to the handler on the other end; the reply is null when no handler is set there. */
    void send(String channel, Object message, BinaryReply callback);

    /** A null handler removes the one set for the channel. */
    void setMessageHandler(String channel, BinaryMessageHandler handler);

    interface BinaryReply {
        void reply(Object reply);
    }

    interface BinaryMessageHandler {
        void onMessage(Object message, BinaryReply reply);
    }
}
