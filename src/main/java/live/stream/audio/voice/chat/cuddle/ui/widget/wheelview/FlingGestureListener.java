/*
 * Gesture callback that passes only the vertical fling velocity to the wheel view's startFling;
 * the horizontal velocity is ignored, and the fling is always consumed.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.wheelview;

import android.view.GestureDetector;
import android.view.MotionEvent;

public class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

    private final WheelView wheelView;

    public FlingGestureListener(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        wheelView.startFling(velocityY);
        return true;
    }
}
