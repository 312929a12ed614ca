/*
 * View pager that decides, for each drag, whether the gesture belongs to it or to its parent, and
 * blocks cancelling a linked dialog fragment while paging. dispatchTouchEvent records the down
 * point, computes the horizontal-to-vertical ratio on moves and stores it; onInterceptTouchEvent
 * reads the stored ratio to claim the gesture. Up and cancel reset the ratio and make the fragment
 * cancelable again.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import androidx.fragment.app.DialogFragment;
import androidx.viewpager.widget.ViewPager;

public class GiftViewPager extends ViewPager {

    /**
     * Zero until a move passes 5 pixels on both axes; this state is shared by dispatch and
     * intercept for the current gesture only.
     */
    private float ratio = 0;
    private float downX,downY;
    private DialogFragment fragment;


    public GiftViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GiftViewPager(Context context) {
        super(context);
    }

    public void setFragment(DialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float moveX = ev.getRawX();
        float moveY = ev.getRawY();
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = moveX;
                downY = moveY;
                break;
            case MotionEvent.ACTION_MOVE:

                int index = getCurrentItem();
                int count = getAdapter() != null ? getAdapter().getCount() : 0;
                float diffX = moveX - downX;
                float diffY = moveY - downY;
                // Both axes must exceed 5 pixels, so a purely horizontal drag keeps the old ratio
                // and never divides by zero. For example, dx 30 and dy 100 gives 0.3, a vertical
                // drag that frees the parent; dx 60 and dy 40 gives 1.5, which means paging.
                if (Math.abs(diffX) > 5 && Math.abs(diffY) > 5) {
                    // horizontal-to-vertical ratio decides who handles the gesture
                    ratio = Math.abs(diffX) / Math.abs(diffY);
                    Log.d("GiftViewPager", "dispatchTouchEvent ratio: " + ratio);
                    if (ratio < 0.5F) {
                        if (fragment != null) {
                            fragment.setCancelable(true);
                        }
                        getParent().requestDisallowInterceptTouchEvent(false);
                    } else {
                        if (fragment != null) {
                            fragment.setCancelable(false);
                        }
                        // let the parent intercept when swiping past the first or last page
                        boolean disallowIntercept = (index == 0 && diffX > 0) || (index == count - 1 && diffX < 0) ? false : true;
                        getParent().requestDisallowInterceptTouchEvent(disallowIntercept);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                ratio = 0;
                if (fragment != null) {
                    fragment.setCancelable(true);
                }
                break;
        }
        try {
            return super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return true;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        Log.d("GiftViewPager", "onInterceptTouchEvent ratio: " + ratio);
        // A ratio of 0.5 or more claims the gesture for paging even when the base class would not.
        return ratio >= 0.5F || super.onInterceptTouchEvent(ev);
    }
}
