/*
 * Binds GiftProduct items to grid cells showing a cover, a price, a global-gift marker and an
 * optional rank label. Selection is not stored in the adapter: each bind asks mSelectedCallback
 * for the selected item. A tap reports to the callback and then redraws every cell. All three
 * lateinit fields must be assigned by the owner before the first bind, or reading them throws.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

class GiftGridAdapter @Inject constructor(val context: Context) :
    BaseQuickAdapter<GiftProduct, BaseViewHolder>(R.layout.item_live_gift) {

    lateinit var mClickUtil: ClickThrottle

    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils
    lateinit var mSelectedCallback: SelectedCallBack<GiftProduct>

    override fun convert(holder: BaseViewHolder, item: GiftProduct) {
        holder.itemView.run {
            // Matching is by pid, so a different instance with the same pid still counts as
            // selected; a null selection leaves every cell unselected.
            isSelected = mSelectedCallback.selectedItem?.pid == item.pid

            findViewById<ImageView>(R.id.iv_item_live_global_gift).visibility =
                if (item.isGlobalGift) View.VISIBLE else View.GONE

            glideLoadCoverUtils.loadCircleCover(
                holder.itemView.context,
                item.thumbnail,
                0,
                holder.itemView.findViewById(R.id.imgCover),
                true,
                null
            )

            holder.itemView.findViewById<TextView>(R.id.price).text = item.price.toString()


            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A tap that tryAcquire rejects is dropped entirely, so rapid repeat taps do
                    // not re-report a selection.
                    if (!mClickUtil.tryAcquire())
                        return

                    mSelectedCallback.onSelectedChange(item)
                    // A full refresh lets the cell that was selected before re-run convert and
                    // clear its own selected state.
                    notifyDataSetChanged()
                }
            })


            setOnLongClickListener(object : View.OnLongClickListener {
                override fun onLongClick(p0: View?): Boolean {
                    mSelectedCallback.onLongSelectedChange(item)
                    // Returning true consumes the long press, so the click listener does not also
                    // fire for it.
                    return true
                }
            })


            // The rank label appears only when the item has a rank URL; its text comes from
            // rankText.
            if (!item.rankUrl.isNullOrEmpty())
            {
                // A null or empty rankText clears the text a recycled view held.
                if (item.rankText != null && item.rankText!!.isNotEmpty())
                    holder.itemView.findViewById<TextView>(R.id.item_gift_tv_long_press).text = item.rankText
                else
                    holder.itemView.findViewById<TextView>(R.id.item_gift_tv_long_press).text = ""

                holder.itemView.findViewById<TextView>(R.id.item_gift_tv_long_press).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.item_gift_tv_long_press).isSelected = true
            }
            else
            {
                // INVISIBLE rather than GONE keeps the label's space, so cells with and without a
                // rank stay the same height.
                holder.itemView.findViewById<TextView>(R.id.item_gift_tv_long_press).visibility = View.INVISIBLE
            }

        }
    }
}
