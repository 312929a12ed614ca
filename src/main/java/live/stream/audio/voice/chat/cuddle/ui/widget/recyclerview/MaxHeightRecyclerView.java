/*
 * A RecyclerView that caps its height at a maxHeight read from layout attributes. Without a
 * positive value it measures like a plain RecyclerView.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import live.stream.audio.voice.chat.cuddle.R;

public class MaxHeightRecyclerView extends RecyclerView {

    /**
     * Pixels; it stays 0 when the attribute is absent, and 0 leaves the cap off.
     */
    private int maxHeight;

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyAttributes(context, attrs);
    }

    /**
     * Setup custom attributes
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(
                attrs, R.styleable.MaxHeightRecyclerView);

        // getLayoutDimension may also return the match_parent or wrap_content constants, which are
        // negative and so disable the cap too.
        maxHeight = typedArray.getLayoutDimension(0, maxHeight);

        typedArray.recycle();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int heightSpecification = heightSpec;
        if (maxHeight > 0) {
            // This replaces the parent's height spec rather than narrowing it. With maxHeight 600
            // and a parent spec of EXACTLY 400, for example, the view is measured with AT_MOST
            // 600.
            heightSpecification = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpecification);
    }

}
