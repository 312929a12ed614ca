package live.stream.audio.voice.chat.cuddle.data.event;

/**
 * A direct message that arrived, handed on to Flutter.
 */
public class DmMessageEvent {
    public Object message;

    public DmMessageEvent(Object message) {
        this.message = message;
    }
}
