package live.stream.audio.voice.chat.cuddle.data.event;

/**
 * Posted when the selected gift is (or is no longer) a gift shown to every room.
 */
public class GlobalGiftEvent {
    public boolean flag;

    public GlobalGiftEvent(boolean flag) {
        this.flag = flag;
    }
}
