// Stand-in for BlurKit (io.alterac.blurkit.BlurLayout), written from the app's callers.
package io.alterac.blurkit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.Choreographer;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A frame whose background is a blurred copy of what lies behind it on screen, refreshed every
 * frame between {@link #startBlur()} and {@link #pauseBlur()}; its children draw on top.
 */
public class BlurLayout extends FrameLayout implements Choreographer.FrameCallback {

    private static final int BLUR_RADIUS = 12;
    private static final float DOWNSCALE_FACTOR = 0.12f;
    private static final long FRAME_DELAY_MS = 1000 / 60;

    private boolean mRunning;
    private boolean mCapturing;
    private Bitmap mBlurred;

    public BlurLayout(Context context) {
        this(context, null);
    }

    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    /** Starts refreshing the blurred background every frame. */
    public void startBlur() {
        if (mRunning) {
            return;
        }
        mRunning = true;
        Choreographer.getInstance().postFrameCallback(this);
    }

    /** Stops refreshing; the last blurred background stays. */
    public void pauseBlur() {
        mRunning = false;
        Choreographer.getInstance().removeFrameCallback(this);
    }

    @Override
    public void doFrame(long frameTimeNanos) {
        if (!mRunning) {
            return;
        }
        mBlurred = captureBehind();
        invalidate();
        // at most 60 refreshes a second
        Choreographer.getInstance().postFrameCallbackDelayed(this, FRAME_DELAY_MS);
    }

    @Override
    protected void onDetachedFromWindow() {
        pauseBlur();
        super.onDetachedFromWindow();
    }

    /** What the window shows behind this view (this view left out), scaled down and blurred. */
    private Bitmap captureBehind() {
        View root = getRootView();
        int width = (int) (getWidth() * DOWNSCALE_FACTOR);
        int height = (int) (getHeight() * DOWNSCALE_FACTOR);
        if (root == null || root == this || width <= 0 || height <= 0) {
            return mBlurred;
        }
        int[] own = new int[2];
        int[] rootLocation = new int[2];
        getLocationInWindow(own);
        root.getLocationInWindow(rootLocation);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.scale(DOWNSCALE_FACTOR, DOWNSCALE_FACTOR);
        canvas.translate(rootLocation[0] - own[0], rootLocation[1] - own[1]);
        mCapturing = true;
        try {
            root.draw(canvas);
        } finally {
            mCapturing = false;
        }
        try {
            BlurKit.getInstance().blur(bitmap, BLUR_RADIUS);
        } catch (IllegalStateException notInitialised) {
            return mBlurred;
        }
        return bitmap;
    }

    @Override
    public void draw(Canvas canvas) {
        if (mCapturing) {
            // this view is left out of its own background
            return;
        }
        if (mBlurred != null) {
            canvas.drawBitmap(mBlurred, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
        super.draw(canvas);
    }
}
