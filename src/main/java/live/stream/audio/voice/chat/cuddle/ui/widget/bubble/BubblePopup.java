/*
 * Shows a BubbleView in a PopupWindow beside an anchor view and points its arrow at the anchor.
 * show() gets the popup's top-left screen position from computeAnchorPosition and
 * computeLayoutPosition, which resolve the automatic direction, cap the bubble width to the room
 * on that side and measure the bubble. It then hands that position and the anchor centre to the
 * bubble so its layout can aim the arrow, and shows the popup. The popup is dismissed when the
 * anchor leaves its window, and after a delay when autoDismissSeconds is positive.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.bubble;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil;

/**
 * PopupWindow 封装
 */
public class BubblePopup {
    private Context context;
    private PopupWindow popup;
    // 0 左, 1 上, 2 右, 3 下, 4 自动
    private int gravity = 4;
    private BubbleView bubble;
    /**
     * Dismiss delay in seconds; scheduleAutoDismiss posts nothing while it is zero or below, as
     * with the default -1.
     */
    private int autoDismissSeconds = -1;
    private Handler handler;
    private int screenMargin;
    private int customMaxWidth;

    public BubblePopup(Context context) {
        this.context = context;
        handler = new Handler(Looper.getMainLooper());
        screenMargin = ScreenUtil.dpToPx(10);
        initPopup();
    }

    public BubblePopup setOnDismissListener(PopupWindow.OnDismissListener listener) {
        popup.setOnDismissListener(listener);
        return this;
    }

    public BubblePopup setGravity(int gravity) {
        this.gravity = gravity;
        this.bubble.setGravity(gravity);
        return this;
    }

    public BubbleView getBubble() {
        return bubble;
    }

    /**
     * 显示提示窗
     * @param anchor 锚点View
     */
    public void show(View anchor) {
        // Without a window token the anchor is not attached to a window, so nothing is shown.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        anchor.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (popup != null && popup.isShowing()) {
                    popup.dismiss();
                }
                // The listener unregisters itself on the first detach, so it acts at most once.
                anchor.removeOnAttachStateChangeListener(this);
            }
        });
        int[] location = computeAnchorPosition(anchor, bubble);
        bubble.setAnchorPosition(location, getViewCenter(anchor));
        // The bubble lays out again so that onLayout reads the new anchor position.
        bubble.requestLayout();
        popup.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0], location[1]);
        scheduleAutoDismiss();
    }

    public void dismiss() {
        if (popup.isShowing()) {
            popup.dismiss();
        }
    }

    private void initPopup() {
        popup = new PopupWindow(context);
        popup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.transparent));
        popup.setOutsideTouchable(true);
        popup.setTouchable(true);
        // Focus stays with the window beneath, while outside touches are still reported to the
        // popup.
        popup.setFocusable(false);
        if (bubble == null) {
            bubble = new BubbleView(context);
        }
        popup.setContentView(bubble);
    }

    private void scheduleAutoDismiss() {
        if(autoDismissSeconds > 0) {
            handler.postDelayed(() -> dismissPopup(), autoDismissSeconds * 1000);
        }
    }

    private void dismissPopup() {
        popup.dismiss();
    }

    private int[] computeAnchorPosition(View anchor, BubbleView content) {
        int[] anchorLocation = new int[2];
        int[] anchorSize = new int[]{anchor.getMeasuredWidth(), anchor.getMeasuredHeight()};
        anchor.getLocationOnScreen(anchorLocation);

        return computeLayoutPosition(anchorLocation, anchorSize, content);
    }

    private int[] computeLayoutPosition(int[] anchorLocation, int[] anchorSize, BubbleView content) {
        int[] result = new int[2];
        int gravity = this.gravity;
        // Direction 4 is resolved here and written back through setGravity, so this.gravity and
        // the bubble keep the resolved side, and later shows reuse it instead of resolving again.
        if (gravity == 4) {
            gravity = resolveGravity(anchorLocation, anchorSize[1]);
            setGravity(gravity);
        }
        // Without a custom cap, the width is the free space on the bubble's side. With a screen
        // 1080 wide and a 30 px margin, an anchor at x 600 and 100 wide gives 1080 - 600 - 100 -
        // 30 = 350 for the right side, while up and down get 1080 - 60 = 1020.
        if (customMaxWidth == 0) {
            int screenWidth = ScreenUtil.getScreenWidth(context);
            if (gravity == 0) {
                content.setMaxWidth(anchorLocation[0] - screenMargin);
            } else if (gravity == 2) {
                content.setMaxWidth(screenWidth - anchorLocation[0] - anchorSize[0] - screenMargin);
            } else {
                content.setMaxWidth(screenWidth - screenMargin * 2);
            }
        } else {
            content.setMaxWidth(customMaxWidth);
        }

        // Zero specs are UNSPECIFIED; BubbleView.onMeasure sizes itself from its children and
        // maxWidth.
        content.measure(0, 0);
        int contentHeight = content.getMeasuredHeight();
        int contentWidth = content.getMeasuredWidth();

        // 按方向计算弹窗左上角坐标
        switch (gravity) {
            case 0:
                result[0] = anchorLocation[0] - contentWidth;
                // Centres the bubble vertically on the anchor: an anchor at y 500 and 100 tall
                // with a 160 tall bubble gives 500 - 30 = 470, so both centres sit at 550.
                result[1] = anchorLocation[1] -  (contentHeight - anchorSize[1]) / 2;
                break;
            case 1:
                result[0] = computeHorizontalOffset(anchorLocation, anchorSize[0], contentWidth);
                result[1] = anchorLocation[1] - contentHeight;
                break;
            case 2:
                result[0] = anchorLocation[0] + anchorSize[0];
                result[1] = anchorLocation[1] -  (contentHeight - anchorSize[1]) / 2;
                break;
            case 3:
                result[0] = computeHorizontalOffset(anchorLocation, anchorSize[0], contentWidth);
                result[1] = anchorLocation[1] + anchorSize[1];
                break;
        }
        return result;
    }

    /**
     * Centres the bubble on the anchor but keeps it screenMargin from the screen edges. With a
     * screen 1080 wide, a margin of 30 and a 300 wide bubble, an anchor at x 1000 and 60 wide
     * would overflow on the right, giving 1080 - 30 - 300 = 750. One at x 0 would start at -120,
     * so x stays 30.
     */
    private int computeHorizontalOffset(int[] anchorLocation, int anchorWidth, int contentWidth) {
        int screenWidth = ScreenUtil.getScreenWidth(context);
        int x = screenMargin;
        if (anchorLocation[0] + anchorWidth / 2 + contentWidth / 2 > screenWidth - x) {
            x = screenWidth - x - contentWidth;
        } else if (anchorLocation[0] + anchorWidth / 2 - contentWidth / 2 - x >= 0) {
            x = anchorLocation[0] + anchorWidth / 2 - contentWidth / 2;
        }
        return x;
    }

    // 锚点在屏幕上半部分时显示在下方, 否则显示在上方
    private int resolveGravity(int[] anchorLocation, int anchorHeight) {
        int screenHeight = ScreenUtil.getScreenHeight(context);
        // The anchor's bottom edge decides, and a bottom exactly at half the screen height still
        // counts as the upper half.
        if (anchorLocation[1] + anchorHeight <= screenHeight / 2) {
            return 3;
        } else {
            return 1;
        }
    }

    /**
     * Returns the view's centre in screen coordinates, from its measured size.
     */
    private int[] getViewCenter(View view) {
        int[] viewCenter = new int[2];
        view.getLocationOnScreen(viewCenter);
        viewCenter[0] += view.getMeasuredWidth() / 2;
        viewCenter[1] += view.getMeasuredHeight() / 2;
        return viewCenter;
    }
}
