/*
 * Lays out the bubble as a ViewGroup of two children: a BubbleArrowView and a text view with the
 * bubble background. onMeasure measures both without limits and places them side by side for
 * directions 0 and 2 or stacked for the others, narrowing the text when the total passes maxWidth.
 * onLayout then positions them and slides the arrow along the text edge to face the anchor centre
 * given through setAnchorPosition. BubblePopup calls setGravity, setMaxWidth and setAnchorPosition
 * before each measure.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.bubble;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import live.stream.audio.voice.chat.cuddle.R;
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil;

public class BubbleView extends ViewGroup {
    BubbleArrowView arrow;
    TextView textView;
    private int textSize = 16;
    private int textColor = Color.WHITE;
    private int gravity;
    /**
     * Width cap compared on every measure; it stays 0 until setMaxWidth, so it must be set before
     * the bubble is measured.
     */
    private int maxWidth;
    private int drawablePadding;
    private int edgeInset;
    private int arrowSpacing;
    /**
     * Screen positions from BubblePopup: viewLocation is the bubble's own top-left and viewCenter
     * is the anchor centre, so their difference is the anchor centre in the bubble's coordinates.
     */
    private int[] viewLocation;
    private int[] viewCenter;

    public BubbleView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        arrow = new BubbleArrowView(getContext());
        arrow.setId(R.id.bubble_arrow_view);
        edgeInset = ScreenUtil.dpToPx(2);
        arrowSpacing = ScreenUtil.dpToPx(5);
        drawablePadding = ScreenUtil.dpToPx(16);

        textView = new TextView(getContext());
        textView.setId(R.id.bubble_text_view);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        textView.setTextColor(textColor);
        textView.setBackgroundResource(R.drawable.bg_bubble_content);
        addView(arrow);
        addView(textView);
    }

    @Override
    protected void onLayout(boolean b, int i, int i1, int i2, int i3) {
        int contentLeft = 0;
        int contentRight = 0;
        int contentTop = 0;
        int contentBottom = 0;
        int arrowLeft = 0;
        int arrowRight = 0;
        int arrowTop = 0;
        int arrowBottom = 0;
        // Sideways, the arrow sits on the anchor's side of the text, after the text for 0 and
        // before it for 2, and the text is centred vertically.
        if (gravity == 0 || gravity == 2) {
            if (gravity == 0) {
                contentLeft = i;
                contentRight = contentLeft + textView.getMeasuredWidth();
                arrowLeft = contentRight;
                arrowRight = arrowLeft + arrow.getMeasuredWidth();
            } else {
                arrowLeft = i;
                arrowRight = arrowLeft + arrow.getMeasuredWidth();
                contentLeft = arrowRight;
                contentRight = contentLeft + textView.getMeasuredWidth();
            }

            contentTop = i1 + (i3 - i1 - textView.getMeasuredHeight()) / 2;
            contentBottom = contentTop + textView.getMeasuredHeight();
            if (viewLocation != null && viewCenter != null) {
                // Anchor centre at y 550, bubble top at 470 and a 40 tall arrow give 80 - 20 = 60;
                // the clamps below keep the arrow edgeInset inside the top and bottom.
                arrowTop = viewCenter[1] - viewLocation[1] - arrow.getMeasuredHeight() / 2;
                if (arrowTop + arrow.getMeasuredHeight() + edgeInset >= i3) {
                    arrowTop = i3 - edgeInset - arrow.getMeasuredHeight();
                } else if (arrowTop - edgeInset < i1) {
                    arrowTop = i1 + edgeInset;
                }
            } else {
                // Without anchor data the arrow is centred on the bubble's side.
                arrowTop = i1 + (i3 - i1 - arrow.getMeasuredHeight()) / 2;
            }
            arrowBottom = arrowTop + arrow.getMeasuredHeight();
        } else {
            // 箭头和内容区竖向排列
            if (gravity == 1) {
                // With the bubble above the anchor, the arrow starts arrowSpacing above the text
                // bottom, overlapping the background. Because the measured height ignores this
                // overlap, the arrow ends arrowSpacing short of the bubble bottom.
                contentTop = i1;
                contentBottom = contentTop + textView.getMeasuredHeight();
                arrowTop = contentBottom - arrowSpacing;
                arrowBottom = arrowTop + arrow.getMeasuredHeight();
            } else {
                // With the bubble below, or any other value, the arrow starts arrowSpacing down
                // and the text overlaps its last arrowSpacing pixels. The text bottom therefore
                // lands exactly at arrow height plus text height, the measured height.
                arrowTop = i1 + arrowSpacing;
                arrowBottom = arrowTop + arrow.getMeasuredHeight();
                contentTop = arrowBottom - arrowSpacing;
                contentBottom = contentTop + textView.getMeasuredHeight();
            }
            contentLeft = i + (i2 - i - textView.getMeasuredWidth()) / 2;
            contentRight = contentLeft + textView.getMeasuredWidth();
            if (viewLocation != null && viewCenter != null) {
                // Same anchor alignment as the sideways case, along x, clamped edgeInset inside
                // the left and right edges.
                arrowLeft = viewCenter[0] - viewLocation[0] - arrow.getMeasuredWidth() / 2;
                if (arrowLeft + arrow.getMeasuredWidth() + edgeInset >= i2) {
                    arrowLeft = i2 - edgeInset - arrow.getMeasuredWidth();
                } else if (arrowLeft - edgeInset < i) {
                    arrowLeft = i + edgeInset;
                }
            } else {
                arrowLeft = i + (i2 - i - arrow.getMeasuredWidth()) / 2;
            }
            arrowRight = arrowLeft + arrow.getMeasuredWidth();
        }
        textView.layout(contentLeft, contentTop, contentRight, contentBottom);
        arrow.layout(arrowLeft, arrowTop, arrowRight, arrowBottom);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Zero specs are UNSPECIFIED, giving each child its natural size.
        arrow.measure(0, 0);
        textView.measure(0, 0);

        int w = 0;
        int h = 0;
        if (gravity == 0 || gravity == 2) {
            w = arrow.getMeasuredWidth() + textView.getMeasuredWidth();
            h = Math.max(arrow.getMeasuredHeight(), textView.getMeasuredHeight());
            if (w > maxWidth) {
                // TextView.setWidth fixes both minimum and maximum width, so remeasuring wraps the
                // text into the remaining room and yields its new height; maxWidth 350 with a 40
                // wide arrow gives text 310.
                textView.setWidth(maxWidth - arrow.getMeasuredWidth());
                textView.measure(0, 0);
                w = maxWidth;
                h = Math.max(arrow.getMeasuredHeight(), textView.getMeasuredHeight());
            }
        } else {
            w = Math.max(arrow.getMeasuredWidth(), textView.getMeasuredWidth());
            h = arrow.getMeasuredHeight() + textView.getMeasuredHeight();
            if (w > maxWidth) {
                // When stacked, the text alone may take the full cap.
                textView.setWidth(maxWidth);
                textView.measure(0, 0);
                w = maxWidth;
                h = arrow.getMeasuredHeight() + textView.getMeasuredHeight();
            }
        }
        setMeasuredDimension(w, h);
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
        arrow.setGravity(gravity);
    }

    public void setText(CharSequence text) {
        textView.setText(text);
    }

    public void setText(int resid) {
        textView.setText(resid);
    }

    public void setCompoundDrawablePadding(int pad) {
        drawablePadding = pad;
        textView.setCompoundDrawablePadding(pad);
    }

    public void setAnchorPosition(int[] viewLocation, int[] viewCenter) {
        this.viewCenter = viewCenter;
        this.viewLocation = viewLocation;
    }

    public void setMaxWidth(int maxWidth) {
        this.maxWidth = maxWidth;
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        // TextView.setTextSize(float) reads the value as sp, the same unit used at creation.
        textView.setTextSize(textSize);
    }
}
