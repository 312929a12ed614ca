/*
 * Binds each UserBagGift in the bag grid to one row. The selection lives outside the adapter, in
 * mSelectedCallback. Every bind reads that selection to set the row's highlight, then fills in the
 * global badge, circular cover, count, currency icon, price and rank label from the item's
 * giftProduct. A throttled tap reports the tapped item to the callback and then rebinds all rows,
 * so that each row reads the new selection.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import javax.inject.Inject
import kotlinx.android.synthetic.main.item_live_bag_gift.view.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.UserBagGift
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

/**
 * Context is injected, but glideLoadCoverUtils, mSelectedCallback and mClickUtil are lateinit. All
 * three must be assigned before the first bind, because convert reads every one of them.
 */
class BagGiftGridAdapter @Inject constructor(
        val context: Context
) : BaseQuickAdapter<UserBagGift, BaseViewHolder>(R.layout.item_live_bag_gift){

    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils
    lateinit var mSelectedCallback: SelectedCallBack<UserBagGift>

    lateinit var mClickUtil: ClickThrottle

    override fun convert(holder: BaseViewHolder, item: UserBagGift) {
        val convertView = holder.itemView
        // The safe calls make the left side null when nothing is selected or when the selection
        // has no giftProduct. Otherwise the row is highlighted when that product's pid equals this
        // item's pid.
        val isSelected = (mSelectedCallback.getSelectedItem()?.giftProduct?.pid == item.pid)
        convertView.isSelected = isSelected

        // GONE takes the badge out of the layout entirely, and a null giftProduct counts as not
        // global.
        convertView.iv_item_live_global_gift.visibility = if (item.giftProduct?.isGlobalGift == true) View.VISIBLE else View.GONE

        glideLoadCoverUtils.loadCircleCover(convertView.context, item.giftProduct?.thumbnail, 0, convertView.imgCover, true, null)

        // A count of 3 shows as "x 3".
        convertView.count.text = "x ${item.count}"
        holder.itemView.setOnClickListener {
            // When tryAcquire refuses, the tap is dropped and the selection stays as it was.
            if(!mClickUtil.tryAcquire()) return@setOnClickListener
            mSelectedCallback.onSelectedChange(item)
            // The previously selected row loses its highlight only through this full rebind,
            // because each convert call checks the callback's selection again.
            notifyDataSetChanged()
        }

        // A null giftProduct falls through to the coin icon.
        if (item.giftProduct?.isCrystalGift == true) {
            convertView.findViewById<ImageView>(R.id.price_logo).setImageResource(R.drawable.live_my_crystal)
        } else {
            convertView.findViewById<ImageView>(R.id.price_logo).setImageResource(R.drawable.live_my_coin)
        }

        val giftProduct = item.giftProduct
        if (giftProduct != null) {
            convertView.price.text = giftProduct.price.toString()
        }

        // The rank label shows whenever a rank URL exists; its text is the rank text, or empty when none exists
        if (giftProduct?.rankUrl?.isNotEmpty() == true) {
            if (giftProduct?.rankText?.isNotEmpty() == true) {
                convertView.item_gift_tv_long_press.text = item.giftProduct?.rankText
            } else {
                convertView.item_gift_tv_long_press.text = ""
            }
            convertView.item_gift_tv_long_press.visibility = View.VISIBLE
            convertView.item_gift_tv_long_press.isSelected = true
        } else {
            // INVISIBLE keeps the label's space in the layout, unlike the GONE badge above.
            convertView.item_gift_tv_long_press.visibility = View.INVISIBLE
        }
    }

}
