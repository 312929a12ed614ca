// Stand-in for the Flutter engine's EventChannel: a listen from the other end opens an EventSink whose events travel back through the BinaryMessenger.
package io.flutter.plugin.common;

public final class EventChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public EventChannel(BinaryMessenger messenger, String name) {
        this.messenger = messenger;
        this.name = name;
    }

    /** The platform end: "listen" and "cancel" calls from the other end reach the handler. */
    public void setStreamHandler(final StreamHandler handler) {
        if (handler == null) {
            messenger.setMessageHandler(name, null);
            return;
        }
        messenger.setMessageHandler(name, new BinaryMessenger.BinaryMessageHandler() {
            private Sink activeSink;

            @Override
            public void onMessage(Object message, BinaryMessenger.BinaryReply reply) {
                // The message arrives as a MethodCall object and is cast directly, where the
                // library's EventChannel receives a ByteBuffer and decodes it with its
                // MethodCodec; anything else sent here throws ClassCastException.
                MethodCall call = (MethodCall) message;
                if ("listen".equals(call.method)) {
                    if (activeSink != null) {
                        activeSink.ended = true;
                        handler.onCancel(null);
                    }
                    activeSink = new Sink();
                    try {
                        handler.onListen(call.arguments, activeSink);
                        reply.reply(Envelope.success(null));
                    } catch (RuntimeException e) {
                        activeSink = null;
                        reply.reply(Envelope.error("error", e.getMessage(), null));
                    }
                } else if ("cancel".equals(call.method)) {
                    if (activeSink == null) {
                        reply.reply(Envelope.error("error", "No active stream to cancel", null));
                        return;
                    }
                    activeSink.ended = true;
                    activeSink = null;
                    handler.onCancel(call.arguments);
                    reply.reply(Envelope.success(null));
                } else {
                    reply.reply(null);
                }
            }
        });
    }

    /** The Dart end (Dart's receiveBroadcastStream): the events that the platform's sink sends reach the listener. */
    public void receiveBroadcastStream(Object arguments, final EventSink listener) {
        messenger.setMessageHandler(name, (message, reply) -> {
            if (message == null) {
                listener.endOfStream();
            } else {
                Envelope envelope = (Envelope) message;
                if (envelope.success) {
                    listener.success(envelope.result);
                } else {
                    listener.error(envelope.errorCode, envelope.errorMessage, envelope.errorDetails);
                }
            }
            reply.reply(null);
        });
        messenger.send(name, new MethodCall("listen", arguments), null);
    }

    /** The Dart end: stops listening. */
    public void cancelBroadcastStream(Object arguments) {
        messenger.setMessageHandler(name, null);
        messenger.send(name, new MethodCall("cancel", arguments), null);
    }

    private final class Sink implements EventSink {
        boolean ended;

        @Override
        public void success(Object event) {
            // Only the ended flag is checked here. The library's sink also drops an event once it
            // is no longer the channel's active sink, so a sink kept by a handler whose onListen
            // threw can still send in this stub.
            if (!ended) {
                messenger.send(name, Envelope.success(event));
            }
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            if (!ended) {
                messenger.send(name, Envelope.error(errorCode, errorMessage, errorDetails));
            }
        }

        @Override
        public void endOfStream() {
            if (!ended) {
                ended = true;
                messenger.send(name, null);
            }
        }
    }

    public interface StreamHandler {
        void onListen(Object arguments, EventSink events);

        void onCancel(Object arguments);
    }

    public interface EventSink {
        void success(Object event);

        void error(String errorCode, String errorMessage, Object errorDetails);

        void endOfStream();
    }
}
