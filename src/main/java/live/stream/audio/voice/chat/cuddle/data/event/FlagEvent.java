/*
 * Carries one boolean, set at construction and publicly mutable afterward.
 */
package live.stream.audio.voice.chat.cuddle.data.event;

public class FlagEvent {
    public boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
