/*
 * Shows a horizontal row of indicator dots, one ImageView per dot, with at most one dot drawn with
 * the selected drawable. setDotSize grows or shrinks the row to a requested count by adding or
 * removing dots at the end. selectDot moves the highlight from the old dot to the new one. Both
 * work through selectedIndex, which records the highlighted position, with -1 standing for none.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.content.Context
import android.util.AttributeSet
import android.widget.ImageView
import android.widget.LinearLayout
import kotlin.math.abs
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil

class DotGroup : LinearLayout {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    val unselectId = R.drawable.dot_unselected
    val selectedId = R.drawable.dot_selected
    var selectedIndex = -1

    init {
        orientation = HORIZONTAL
    }

    fun addDot() {
        val img = ImageView(context)
        val params = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
        ScreenUtil.dpToPx(5)
        // Each dot gets this margin on both sides, so neighbouring dots sit two margins apart.
        params.leftMargin = DOT_MARGIN
        params.rightMargin = DOT_MARGIN
        img.layoutParams = params
        img.setBackgroundResource(unselectId)
        addView(img)
    }

    fun setDotSize(size: Int) {

        val diff = size - childCount
        if (diff < 0) {

            // A size of zero or less clears everything and resets the selection. For example, 3
            // dots and size 0 give a diff of -3, and abs(-3) >= 3.
            if (abs(diff) >= childCount) {
                removeAllViews()
                selectedIndex = -1
            } else {
                for (i in 0 until abs(diff)) {
                    // Dots are removed from the end. The highlight is then reapplied at the same
                    // index.
                    removeViewAt(childCount - 1)
                }
                if (selectedIndex != -1 && selectedIndex < childCount) {
                    getChildAt(selectedIndex).setBackgroundResource(selectedId)
                }
            }

        } else if (diff > 0) {
            for (i in 0 until diff) {
                addDot()
            }
        }

    }

    fun selectDot(index: Int) {
        if (selectedIndex != -1 && selectedIndex < childCount) {
            getChildAt(selectedIndex).setBackgroundResource(unselectId)
        }
        // An index at or beyond the dot count highlights nothing and stores -1 as the selection.
        if (index < childCount) {
            getChildAt(index).setBackgroundResource(selectedId)
            selectedIndex = index
        } else {
            selectedIndex = -1
        }
    }

    companion object {
        /**
         * Computed lazily on first access and then shared by every DotGroup.
         */
        val DOT_MARGIN by lazy {
            ScreenUtil.dpToPx(2)
        }
    }
}
