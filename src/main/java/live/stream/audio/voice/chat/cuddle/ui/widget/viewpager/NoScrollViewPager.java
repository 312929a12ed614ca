/*
 * View pager with swiping off by default: unless setScrollble enables it, the pager neither
 * intercepts nor consumes touches, so they pass to its children and parents. Page changes made
 * from code are unaffected.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class NoScrollViewPager extends ViewPager {

    private boolean scrollable = false;

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NoScrollViewPager(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning false reports the touch as unhandled, so it goes back up the view hierarchy.
        return scrollable ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return scrollable ? super.onInterceptTouchEvent(ev) : false;
        } catch (Exception e) {
            // errors while intercepting are ignored
        }

        return false;
    }

    public void setScrollble(boolean scrollable) {
        this.scrollable = scrollable;
    }
}
