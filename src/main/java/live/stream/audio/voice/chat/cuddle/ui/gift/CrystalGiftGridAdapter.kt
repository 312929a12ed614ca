/*
 * Builds and binds a grid that can mix one tab banner with gift products, each wrapped in a
 * CrystalGift whose view type picks one of the two layouts registered in init. updateData replaces
 * the whole list, and convert sends each holder to the banner or gift binder by its view type. The
 * selected product is held outside the adapter, in mSelectedCallback, and is read again on every
 * gift bind. All four lateinit fields must be assigned before the first bind or click, or the
 * access throws.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.content.Context
import android.view.View
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import javax.inject.Inject
import kotlinx.android.synthetic.main.item_live_gift.view.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftTab
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

class CrystalGiftGridAdapter @Inject
constructor(private val context: Context) :
        BaseMultiItemQuickAdapter<CrystalGift, BaseViewHolder>(null) {

    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    // Gates gift taps: a tap is dropped whenever tryAcquire returns false.
    lateinit var mClickUtil: ClickThrottle

    // Holds the current selection; each gift cell compares its pid against it when bound.
    lateinit var mSelectedCallback: SelectedCallBack<GiftProduct>
    lateinit var jumpRouter: SchemeRouter

    init {
        // 1: banner of the tab, 2: gift product
        addItemType(1, R.layout.item_live_gift_banner)
        addItemType(2, R.layout.item_live_gift)
    }

    override fun convert(holder: BaseViewHolder, item: CrystalGift) {
        convertItem(holder, item)
    }

    fun updateData(tab: GiftTab?, lists: List<GiftProduct>) {
        val list = ArrayList<CrystalGift>()
        // A non-null tab puts its banner first, ahead of every product; a null tab gives a list of
        // products only.
        tab?.let { list.add(CrystalGift(it, null)) }
        list.addAll(lists.map { CrystalGift(null, it) })
        // items without a view type are not shown
        setNewData(list.filter { it.itemType != 0 })
    }

    protected fun convertItem(holder: BaseViewHolder, item: CrystalGift) {
        when (holder.itemViewType) {
            // The !! assumes a type-1 item carries a tab and a type-2 item a product; a mismatch
            // throws NullPointerException. Any other view type binds nothing.
            1 -> convertBanner(holder, item.getBannerTab()!!)
            2 -> convertGift(holder, item.getProduct()!!)
        }
    }

    private fun convertBanner(holder: BaseViewHolder, tab: GiftTab) {
        glideLoadCoverUtils.loadCircleCover(
            holder.itemView.context,
            tab.banner, 0, holder.itemView.imgCover
        )
        holder.itemView.setOnClickListener {
            jumpRouter.openUri(tab.bannerUri, "", "")
        }
    }

    private fun convertGift(holder: BaseViewHolder, product: GiftProduct) {
        holder.itemView.isSelected = mSelectedCallback.getSelectedItem()?.pid == product.pid
        glideLoadCoverUtils.loadCircleCover(
            holder.itemView.context,
            product.thumbnail, 0, holder.itemView.imgCover
        )
        holder.itemView.iv_item_live_global_gift.visibility =
            if (product.isGlobalGift) View.VISIBLE else View.GONE
        holder.itemView.price.text = product.price.toString()
        if (product.isCrystalGift) {
            holder.itemView.price_logo.setImageResource(R.drawable.live_my_crystal)
        } else {
            holder.itemView.price_logo.setImageResource(R.drawable.live_my_coin)
        }
        holder.itemView.setOnClickListener {
            if (!mClickUtil.tryAcquire()) {
                return@setOnClickListener
            }
            mSelectedCallback.onSelectedChange(product)
            // isSelected is set only during bind, so every cell is rebound to clear the old
            // highlight and show the new one.
            notifyDataSetChanged()
        }
        holder.itemView.setOnLongClickListener {
            mSelectedCallback.onLongSelectedChange(product)
            // Returning true consumes the long press, so the ordinary click listener does not also
            // fire.
            true
        }
        // INVISIBLE keeps the label's space, so cells with and without a rank keep the same
        // layout.
        holder.itemView.item_gift_tv_long_press.visibility =
            if (product.rankUrl.isNullOrEmpty()) View.INVISIBLE else View.VISIBLE
        holder.itemView.item_gift_tv_long_press.post(RankHighlightTask(holder, product))
    }

    // Posted to the label, so it runs after the current bind; it marks the label selected only
    // when the product has a rank url.
    private class RankHighlightTask(
        private val holder: BaseViewHolder,
        private val product: GiftProduct
    ) : Runnable {

        override fun run() {
            holder.itemView.item_gift_tv_long_press.isSelected = !product.rankUrl.isNullOrEmpty()
        }

    }
}
