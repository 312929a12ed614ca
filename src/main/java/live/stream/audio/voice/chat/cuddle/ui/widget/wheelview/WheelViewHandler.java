/*
 * Handler that turns the codes posted by the fling and scroll steps into calls on the wheel view:
 * a redraw, a smooth scroll after a fling, or item-selected handling. Unknown codes are ignored,
 * and because it is built without a Looper argument, messages run on the thread that created it.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.wheelview;

import android.os.Handler;
import android.os.Message;

public class WheelViewHandler extends Handler {

    static final int WHAT_INVALIDATE_LOOP_VIEW = 1000;
    static final int WHAT_SMOOTH_SCROLL = 2000;
    static final int WHAT_ITEM_SELECTED = 3000;

    private final WheelView wheelView;

    public WheelViewHandler(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_INVALIDATE_LOOP_VIEW:
                wheelView.invalidate();
                break;
            case WHAT_SMOOTH_SCROLL:
                wheelView.smoothScroll(WheelView.ACTION.FLING);
                break;
            case WHAT_ITEM_SELECTED:
                wheelView.handleItemSelected();
                break;
        }
    }

}
