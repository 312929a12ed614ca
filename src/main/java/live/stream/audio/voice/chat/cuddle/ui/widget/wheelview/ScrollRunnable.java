/*
 * One step of an easing scroll toward a target offset, meant to run repeatedly. Each call moves
 * the wheel by a tenth of the distance still left and posts a redraw. When nothing is left, it
 * cancels the scroll and posts item selection.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.wheelview;

public class ScrollRunnable implements Runnable {

    private final WheelView wheelView;
    private int offset;
    private int realTotalOffset;
    private int realOffset;

    public ScrollRunnable(WheelView wheelView, int offset) {
        this.wheelView = wheelView;
        this.offset = offset;
        this.realTotalOffset = Integer.MAX_VALUE;
        this.realOffset = 0;
    }

    @Override
    public void run() {
        if (realTotalOffset == Integer.MAX_VALUE) {
            realTotalOffset = offset;
        }
        // move a tenth of the remaining distance, at least one pixel
        realOffset = (int) ((float) realTotalOffset * 0.1F);

        // For example, an offset of 25 moves in steps of 2, 2, 2, 1 and so on; once 10% truncates
        // to 0, single-pixel steps in the sign of the remaining distance finish it.
        if (realOffset == 0) {
            if (realTotalOffset < 0) {
                realOffset = -1;
            } else {
                realOffset = 1;
            }
        }

        if (Math.abs(realTotalOffset) <= 0) {
            wheelView.cancelScroll();
            wheelView.handler.sendEmptyMessage(WheelViewHandler.WHAT_ITEM_SELECTED);
        } else {
            wheelView.totalScrollY += realOffset;
            wheelView.handler.sendEmptyMessage(WheelViewHandler.WHAT_INVALIDATE_LOOP_VIEW);
            realTotalOffset -= realOffset;
        }
    }

}
