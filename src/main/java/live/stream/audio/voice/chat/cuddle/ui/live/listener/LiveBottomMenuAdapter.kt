/*
 * Binds bottom-bar entries in a live room. Each cell shows an icon, a name with an optional color
 * resource, a count badge and a selected state, and it forwards throttled clicks to a callback.
 * Injection supplies the adapter and its throttle, but the owner must set the callback.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import android.graphics.Color
import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import kotlinx.android.synthetic.main.item_live_bottom_bar.view.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.live.BottomBarItem
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import javax.inject.Inject

class LiveBottomMenuAdapter @Inject constructor() : BaseQuickAdapter<BottomBarItem, BaseViewHolder>(R.layout.item_live_bottom_bar) {
    @Inject lateinit var mClickUtil: ClickThrottle
    /**
     * This must be assigned before any cell is clicked, or the click throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mOnBottomBarCallback: ((BottomBarItem) -> Unit)

    override fun convert(holder: BaseViewHolder, item: BottomBarItem) {
        bindItem(holder, item)
    }

    protected fun bindItem(holder: BaseViewHolder, item: BottomBarItem) {
        val view = holder.itemView
        if (view != null) {
            view.item_bottom_bar_iv.setImageResource(item.draw)
            view.item_bottom_bar_tv_name.text = item.name

            // A positive textColor is treated as a color state list resource id; zero or a
            // negative value falls back to plain white.
            if (item.textColor > 0) {
                view.item_bottom_bar_tv_name.setTextColor(view.context.resources.getColorStateList(item.textColor))
            } else {
                view.item_bottom_bar_tv_name.setTextColor(Color.WHITE)
            }
            if (item.num > 0) {
                view.item_bottom_bar_tv_num.visibility = View.VISIBLE
                // Counts above 99 are capped for display: 150 shows "99+", while 42 shows "42".
                if (item.num > 99) {
                    view.item_bottom_bar_tv_num.text = "99+"
                } else {
                    view.item_bottom_bar_tv_num.text = item.num.toString()
                }
            } else {
                // INVISIBLE rather than GONE keeps the badge's space reserved, so the cell layout
                // does not shift.
                view.item_bottom_bar_tv_num.visibility = View.INVISIBLE
            }
            // Both views get the same flag so that state-based drawables and text colors can
            // reflect the selection.
            view.item_bottom_bar_tv_name.isSelected = item.isSelected
            view.item_bottom_bar_iv.isSelected = item.isSelected
        }

        holder.itemView.setOnClickListener(View.OnClickListener {
            if (!mClickUtil.tryAcquire()) {
                return@OnClickListener
            }
            mOnBottomBarCallback.invoke(item)
        })
    }
}
