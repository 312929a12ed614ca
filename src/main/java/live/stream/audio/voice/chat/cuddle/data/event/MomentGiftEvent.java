package live.stream.audio.voice.chat.cuddle.data.event;

/**
 * A gift sent on a moment (post), with its value; 0 resets the moment's gift animation.
 */
public class MomentGiftEvent {
    public int value;

    public MomentGiftEvent(int value) {
        this.value = value;
    }
}
