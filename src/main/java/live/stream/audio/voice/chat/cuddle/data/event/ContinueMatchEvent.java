package live.stream.audio.voice.chat.cuddle.data.event;

/**
 * Posted when random matching should go on (true) after a call ended or failed.
 */
public class ContinueMatchEvent {
    public boolean flag;

    public ContinueMatchEvent(boolean flag) {
        this.flag = flag;
    }
}
