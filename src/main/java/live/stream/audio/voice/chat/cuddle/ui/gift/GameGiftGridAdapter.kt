/*
 * Binds GiftProduct items into grid cells that each show a circular cover, an optional global-gift
 * badge, a price with a crystal or coin icon, and an optional rank label. Selection state lives in
 * mSelectedCallback rather than in the adapter: each bind compares the cell's pid with the
 * callback's selectedItem, and a throttled tap updates the callback and then redraws every cell.
 * The three lateinit fields must be assigned before the first bind, or binding throws.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

class GameGiftGridAdapter @Inject constructor(private val context: Context) : BaseQuickAdapter<GiftProduct, BaseViewHolder>(R.layout.item_live_game_gift) {
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils
    lateinit var mClickUtil: ClickThrottle
    /**
     * Holds the current selection for this adapter; it is read on every bind and written on every
     * accepted tap.
     */
    lateinit var mSelectedCallback: SelectedCallBack<GiftProduct>


    override fun convert(holder: BaseViewHolder, item: GiftProduct) {
        bindProduct(holder, item)
    }

    protected fun bindProduct(holder: BaseViewHolder, item: GiftProduct) {
        // Compares by pid, so a different GiftProduct instance with the same pid still shows as
        // selected.
        holder.itemView.isSelected = mSelectedCallback.selectedItem?.pid == item.pid

        holder.itemView.findViewById<ImageView>(R.id.iv_item_live_global_gift).visibility = if (item.isGlobalGift) View.VISIBLE else View.GONE

        glideLoadCoverUtils.loadCircleCover(
                holder.itemView.context, item.thumbnail, 0, holder.itemView.findViewById<ImageView>(R.id.imgCover), true, null
        )
        holder.itemView.setOnClickListener {
            // When tryAcquire returns false, the tap is dropped, which keeps rapid repeated taps
            // from changing the selection more than once.
            if (!mClickUtil.tryAcquire()) {
                return@setOnClickListener
            }
            mSelectedCallback.onSelectedChange(item)
            // Rebinds all cells, so the previously selected cell also loses its highlight;
            // refreshing only this position would leave the old one lit.
            notifyDataSetChanged()
        }
        // The price row shows only for positive prices: a price of 0 hides it, and a price of 50
        // shows "50".
        holder.itemView.findViewById<LinearLayout>(R.id.ll_price).visibility = if (item.price > 0) View.VISIBLE else View.GONE
        if (item.isCrystalGift) {
            holder.itemView.findViewById<ImageView>(R.id.price_logo).setImageResource(R.drawable.live_my_crystal)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.price_logo).setImageResource(R.drawable.live_my_coin)
        }
        holder.itemView.findViewById<TextView>(R.id.price).text = "${item.price}"
        // The rank label is shown only for gifts that have a rank URL
        if (item.rankUrl?.isNotEmpty()== true) {
            // A null or empty rankText clears the text so a recycled view does not keep the
            // previous gift's label.
            if (item.rankText?.isNotEmpty() == true) {
                holder.itemView.findViewById<TextView>(R.id.item_gift_tv_long_press).text = item.rankText
            } else {
                holder.itemView.findViewById<TextView>(R.id.item_gift_tv_long_press).text = ""
            }
            holder.itemView.findViewById<TextView>(R.id.item_gift_tv_long_press).visibility = View.VISIBLE
            holder.itemView.findViewById<TextView>(R.id.item_gift_tv_long_press).isSelected = true
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so cells with and without a rank
            // keep the same layout.
            holder.itemView.findViewById<TextView>(R.id.item_gift_tv_long_press).visibility = View.INVISIBLE
        }
    }

}
