/*
 * Runnable that reports the wheel's selected index to its item-selected listener; that listener
 * must be set before the runnable runs.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.wheelview;

public class ItemSelectedNotifier implements Runnable {

    private final WheelView wheelView;

    public ItemSelectedNotifier(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void run() {
        wheelView.onItemSelectedListener.onItemSelected(wheelView.getSelectedItem());
    }
}
