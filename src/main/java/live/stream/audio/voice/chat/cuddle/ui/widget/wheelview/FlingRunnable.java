/*
 * One step of a decaying fling, meant to run repeatedly. Each call moves the wheel's totalScrollY
 * by the current velocity, slows the velocity by 20 and posts a redraw. Once the speed is 20 or
 * less, it cancels the scroll and asks the handler for a smooth scroll.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.wheelview;

public class FlingRunnable implements Runnable {

    private final WheelView wheelView;
    private final float initialVelocity;
    private float currentVelocity;

    public FlingRunnable(WheelView wheelView, float initialVelocity) {
        this.wheelView = wheelView;
        this.initialVelocity = initialVelocity;
        // marks that the velocity has not been taken over yet
        this.currentVelocity = Integer.MAX_VALUE;
    }

    @Override
    public void run() {
        if (currentVelocity == Integer.MAX_VALUE) {
            // Only the first run sets the speed, clamped to ±2000; for example, -3500 becomes
            // -2000.
            if (Math.abs(initialVelocity) > 2000F) {
                currentVelocity = initialVelocity > 0 ? 2000F : -2000F;
            } else {
                currentVelocity = initialVelocity;
            }
        }

        if (Math.abs(currentVelocity) >= 0F && Math.abs(currentVelocity) <= 20F) {
            wheelView.cancelScroll();
            wheelView.handler.sendEmptyMessage(WheelViewHandler.WHAT_SMOOTH_SCROLL);
            return;
        }

        // The offset is velocity times 0.01, truncated: 2000 moves 20 pixels, and 150 moves 1.
        int instanceY = (int) (currentVelocity * 10F / 1000F);
        wheelView.totalScrollY -= instanceY;
        if (!wheelView.loopEnabled) {
            // bounce back when scrolling past the first or last item
            float itemHeight = wheelView.lineSpacingMultiplier * wheelView.maxTextHeight;
            // At either end, totalScrollY is clamped to the first or last item's offset relative
            // to initPosition, and the velocity is set to ±40. The decay below cuts this to 20 in
            // magnitude, so the next run stops the fling.
            if (wheelView.totalScrollY <= (int) (-wheelView.initPosition * itemHeight)) {
                currentVelocity = 40f;
                wheelView.totalScrollY = (int) (-wheelView.initPosition * itemHeight);
            } else if (wheelView.totalScrollY >= (int) ((wheelView.items.size() - 1 - wheelView.initPosition) * itemHeight)) {
                wheelView.totalScrollY = (int) ((wheelView.items.size() - 1 - wheelView.initPosition) * itemHeight);
                currentVelocity = -40f;
            }
        }

        if (currentVelocity < 0.0F) {
            currentVelocity = currentVelocity + 20F;
        } else {
            currentVelocity = currentVelocity - 20F;
        }

        wheelView.handler.sendEmptyMessage(WheelViewHandler.WHAT_INVALIDATE_LOOP_VIEW);
    }

}
