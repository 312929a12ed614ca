/*
 * Keeps one Listener, replaced on each setListener call; Listener declares no methods.
 */
package live.stream.audio.voice.chat.cuddle.ui.main;

public class ListenerHolder {
    private Listener listener;

    public final void setListener(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
    }
}
