/*
 * Draws a list of text items as a wheel whose centre row is the selection. totalScrollY is the one
 * scroll state: onTouchEvent adds finger movement to it, and onDraw turns it into a row offset
 * from initPosition and records selectedItem. Fling and snap tasks run on a one-thread scheduled
 * executor, with future holding the current task. startFling and smoothScroll each cancel the
 * previous task first, so at most one is scheduled at a time.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.wheelview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A vertical picker wheel. Dragging moves totalScrollY; a fling runs FlingRunnable every 10 ms;
 * when the wheel stops, ScrollRunnable snaps the nearest item to the centre and the selected
 * index goes to onItemSelectedListener. With loopEnabled the items repeat without end.
 */
public class WheelView extends View {

    /**
     * Passed to smoothScroll; onTouchEvent passes DRAG when a gesture ends without the detector
     * handling it.
     */
    public enum ACTION {
        CLICK, FLING, DRAG
    }

    final WheelViewHandler handler;
    private final GestureDetector gestureDetector;
    /**
     * One core thread that may time out after a second idle, so a still wheel keeps no thread
     * alive.
     */
    private final ScheduledExecutorService executor = newIdleExitingExecutor();
    /**
     * The scroll task in progress, or null; cancelScroll clears it.
     */
    private ScheduledFuture<?> future;
    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);

    OnItemSelectedListener onItemSelectedListener;
    List<?> items = new ArrayList<>();
    boolean loopEnabled = true;
    float lineSpacingMultiplier = 2.0F;
    /**
     * The height of a two-character sample in the centre paint, measured in the constructor; every
     * row height derives from it.
     */
    int maxTextHeight;
    /**
     * The item index centred when totalScrollY is 0.
     */
    int initPosition;
    /**
     * Pixels scrolled away from initPosition; a positive value moves later items into the centre.
     */
    int totalScrollY;

    private int selectedItem;
    /**
     * The number of rows the measured height holds; onDraw draws one more row beyond each edge.
     */
    private int itemsVisible = 5;
    private float previousY;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new WheelViewHandler(this);
        gestureDetector = new GestureDetector(context, new FlingGestureListener(this));
        gestureDetector.setIsLongpressEnabled(false);
        float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18, getResources().getDisplayMetrics());
        paintOuterText.setTextSize(textSize);
        paintOuterText.setColor(Color.GRAY);
        paintOuterText.setTextAlign(Paint.Align.CENTER);
        paintCenterText.setTextSize(textSize);
        paintCenterText.setColor(Color.BLACK);
        paintCenterText.setTextAlign(Paint.Align.CENTER);
        Rect bounds = new Rect();
        // Measures characters 0 to 2 of the sample; the height of their bounds becomes
        // maxTextHeight.
        paintCenterText.getTextBounds("\u661f0", 0, 2, bounds);
        maxTextHeight = bounds.height();
    }

    public void setItems(List<?> items) {
        this.items = items;
        // selectedItem goes back to initPosition, but totalScrollY is kept, so the next draw
        // recomputes the selection from the current scroll.
        selectedItem = initPosition;
        invalidate();
    }

    public void setInitPosition(int initPosition) {
        this.initPosition = initPosition;
        this.selectedItem = initPosition;
        // The scroll restarts at zero so the new position is centred; setInitPosition(3) centres
        // item 3.
        this.totalScrollY = 0;
        invalidate();
    }

    public void setLoopEnabled(boolean loopEnabled) {
        this.loopEnabled = loopEnabled;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public int getSelectedItem() {
        return selectedItem;
    }

    private float itemHeight() {
        // The default spacing of 2.0 with text 20 px high gives 40 px rows.
        return lineSpacingMultiplier * maxTextHeight;
    }

    private static ScheduledExecutorService newIdleExitingExecutor() {
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(1);
        executor.setKeepAliveTime(1, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    void startFling(float velocityY) {
        cancelScroll();
        // Runs the fling task at once and then 10 ms after each run finishes; fixed-delay runs
        // never overlap.
        future = executor.scheduleWithFixedDelay(new FlingRunnable(this, velocityY), 0, 10, TimeUnit.MILLISECONDS);
    }

    void cancelScroll() {
        // cancel(true) may interrupt the executor thread mid-run; clearing future lets the next
        // task start fresh.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    void smoothScroll(ACTION action) {
        cancelScroll();
        float itemHeight = itemHeight();
        int offset = 0;
        if (itemHeight > 0) {
            // distance from the nearest item boundary: snap up or down to it
            int rest = (int) ((totalScrollY % itemHeight + itemHeight) % itemHeight);
            // With 40 px rows and totalScrollY 130, rest is 10, below half, so offset -10 snaps
            // back to 120. At 150, rest 30 gives +10, reaching 160. For -30 the double modulo
            // gives rest 10.
            offset = rest > itemHeight / 2 ? (int) (itemHeight - rest) : -rest;
        }
        future = executor.scheduleWithFixedDelay(new ScrollRunnable(this, offset), 0, 10, TimeUnit.MILLISECONDS);
    }

    void handleItemSelected() {
        if (onItemSelectedListener != null) {
            // The listener hears of the choice 200 ms later, through a posted ItemSelectedNotifier
            // on the UI thread; with no listener nothing is posted.
            postDelayed(new ItemSelectedNotifier(this), 200L);
        }
    }

    private int indexAt(int position) {
        int size = items.size();
        if (size == 0) {
            return -1;
        }
        if (loopEnabled) {
            // Looping wraps any position into range: with 5 items, -1 becomes 4 and 7 becomes 2.
            return ((position % size) + size) % size;
        }
        // Without looping, positions past either end give -1, and those rows are left blank.
        return position < 0 || position >= size ? -1 : position;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height of itemsVisible rows, such as 5 × 40 = 200 px, is used unless the parent's
        // spec limits it.
        int height = (int) (itemHeight() * itemsVisible);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float itemHeight = itemHeight();
        if (items.isEmpty() || itemHeight <= 0) {
            return;
        }
        // Whole rows scrolled, truncated toward zero: 130 px over 40 px rows gives 3.
        int change = (int) (totalScrollY / itemHeight);
        int centerIndex = indexAt(initPosition + change);
        // selectedItem changes only when the centre index exists, so a centre off the list keeps
        // the last selection.
        if (centerIndex >= 0) {
            selectedItem = centerIndex;
        }
        // The part of a row scrolled so far, 10 at 130 px, shifts every drawn row up by that much.
        float itemOffset = totalScrollY % itemHeight;
        float centerY = getHeight() / 2f;
        int half = itemsVisible / 2 + 1;
        // With five visible rows, i runs from -3 to 3, so rows sliding in at either edge are
        // already drawn.
        for (int i = -half; i <= half; i++) {
            int index = indexAt(initPosition + change + i);
            if (index < 0) {
                continue;
            }
            // Row i sits i rows from the vertical centre, raised by the partial scroll.
            float y = centerY + i * itemHeight - itemOffset;
            Paint paint = i == 0 ? paintCenterText : paintOuterText;
            // y is the row's centre; adding half the text height puts the baseline low enough to
            // centre the text on it.
            canvas.drawText(String.valueOf(items.get(index)), getWidth() / 2f, y + maxTextHeight / 2f, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first; if it reports the event handled, the default branch
        // skips the snap.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Touching down stops any fling or snap, so the finger takes over at the current
                // scroll.
                cancelScroll();
                previousY = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen Y is used, so the delta does not change if the view itself moves.
                float dy = previousY - event.getRawY();
                previousY = event.getRawY();
                totalScrollY += (int) dy;
                if (!loopEnabled) {
                    float itemHeight = itemHeight();
                    // Without looping, the first item (-initPosition rows) and the last
                    // (size-1-initPosition rows) bound the scroll; initPosition 2, 5 items and 40
                    // px rows give -80 to 80.
                    int top = (int) (-initPosition * itemHeight);
                    int bottom = (int) ((items.size() - 1 - initPosition) * itemHeight);
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            default:
                // Up, cancel and every other action snap to the nearest row unless the detector
                // handled the event.
                if (!flung) {
                    smoothScroll(ACTION.DRAG);
                }
                break;
        }
        return true;
    }
}
