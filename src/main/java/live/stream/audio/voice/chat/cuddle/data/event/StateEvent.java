/*
 * Holds a single public boolean that stays false until assigned directly.
 */
package live.stream.audio.voice.chat.cuddle.data.event;

public class StateEvent {
    public boolean flag;
}
