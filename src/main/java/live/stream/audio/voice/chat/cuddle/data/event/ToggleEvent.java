/*
 * Carries one boolean supplied at construction and left public for later changes.
 */
package live.stream.audio.voice.chat.cuddle.data.event;

public class ToggleEvent {
    public boolean flag;

    public ToggleEvent(boolean flag) {
        this.flag = flag;
    }
}
