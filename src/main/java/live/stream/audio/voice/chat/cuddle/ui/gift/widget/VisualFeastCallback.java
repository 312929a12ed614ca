/*
 * Listener told when the display mode switches and when striking finishes.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget;

public interface VisualFeastCallback {
    void onModeChanged(DisplayMode mode);

    void onStrikingFinish();
}
