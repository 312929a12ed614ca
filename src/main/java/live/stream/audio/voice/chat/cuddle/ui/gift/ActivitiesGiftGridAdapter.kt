/*
 * Shows one activity's gifts in a RecyclerView as an optional banner row followed by gift cells,
 * mapping each position to the banner or to a gift by subtracting the banner count. Collaborators
 * arrive through setters into lateinit fields, so binding a cell before the ones it uses are set
 * throws. Selection lives in the SelectedCallBack rather than here: a throttled tap hands the gift
 * to it, and each gift cell then compares its pid with the callback's selected item.
 * setProductList replaces the data without notifying, so the caller must refresh the adapter
 * afterwards.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseViewHolder
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProduct
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

/**
 * Grid of an activity's gifts. The page given the activity in setProductList starts with the
 * activity's banner (view type 1), which opens the banner's link; gifts have view type 2. The
 * setters must all be called before the first bind.
 */
class ActivitiesGiftGridAdapter(private val context: Context) : RecyclerView.Adapter<BaseViewHolder>() {

    private var product: ActivitiesProduct? = null
    private var bannerProduct: ActivitiesProduct? = null
    /**
     * Holds a copy of the caller's list, so later changes to that list are not seen here.
     */
    private val gifts = ArrayList<GiftProduct>()

    private lateinit var glideLoadCoverUtils: GlideLoadCoverUtils
    private lateinit var clickUtil: ClickThrottle
    private lateinit var callback: SelectedCallBack<GiftProduct>
    private lateinit var jumpRouter: SchemeRouter

    /** The activity whose gifts this grid shows. */
    fun setProduct(product: ActivitiesProduct) {
        this.product = product
    }

    fun setGlideLoadCoverUtils(glideLoadCoverUtils: GlideLoadCoverUtils) {
        this.glideLoadCoverUtils = glideLoadCoverUtils
    }

    fun setClickUtil(clickUtil: ClickThrottle) {
        this.clickUtil = clickUtil
    }

    fun setCallback(callback: SelectedCallBack<GiftProduct>) {
        this.callback = callback
    }

    fun setJumpRouter(jumpRouter: SchemeRouter) {
        this.jumpRouter = jumpRouter
    }

    /** The gifts of this page, after the banner of [banner] when it is given. */
    fun setProductList(banner: ActivitiesProduct?, list: MutableList<GiftProduct>) {
        bannerProduct = banner
        // Clearing first makes each call replace the page's gifts rather than append to them.
        gifts.clear()
        gifts.addAll(list)
    }

    /**
     * Either 0 or 1; it is the offset between adapter positions and indexes into gifts.
     */
    private val bannerCount: Int
        get() = if (bannerProduct != null) 1 else 0

    /**
     * With a banner and 5 gifts this gives 6: position 0 is the banner and positions 1 to 5 are
     * gifts 0 to 4.
     */
    override fun getItemCount(): Int = bannerCount + gifts.size

    override fun getItemViewType(position: Int): Int = if (position < bannerCount) 1 else 2

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        // View type 1 gets the banner layout and any other type the gift layout.
        val layout = if (viewType == 1) R.layout.item_live_gift_banner else R.layout.item_live_gift
        return BaseViewHolder(LayoutInflater.from(context).inflate(layout, parent, false))
    }

    override fun onBindViewHolder(holder: BaseViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            // Type 1 only arises while bannerCount is 1, which needs bannerProduct to be non-null.
            bindBanner(holder, bannerProduct!!)
        } else {
            // Position 3 with a banner reads gifts[2]; without one it reads gifts[3].
            bindGift(holder, gifts[position - bannerCount])
        }
    }

    private fun bindBanner(holder: BaseViewHolder, activity: ActivitiesProduct) {
        glideLoadCoverUtils.loadCover(context, holder.itemView.findViewById(R.id.imgCover), activity.banner)
        // The listener keeps the activity bound here, so a later setProductList takes effect only
        // once the cell is rebound.
        holder.itemView.setOnClickListener {
            // An empty link leaves the tap with no effect.
            if (activity.bannerUri.isNotEmpty()) {
                jumpRouter.openUri(activity.bannerUri, "", "")
            }
        }
    }

    private fun bindGift(holder: BaseViewHolder, item: GiftProduct) {
        val itemView = holder.itemView
        // Selection is matched by pid, so a reloaded product with the selected pid stays marked.
        itemView.isSelected = callback.selectedItem?.pid == item.pid
        itemView.findViewById<ImageView>(R.id.iv_item_live_global_gift).visibility =
            if (item.isGlobalGift) View.VISIBLE else View.GONE
        glideLoadCoverUtils.loadCircleCover(itemView.context, item.thumbnail, 0, itemView.findViewById(R.id.imgCover))
        itemView.findViewById<TextView>(R.id.price).text = item.price.toString()
        itemView.findViewById<ImageView>(R.id.price_logo)
            .setImageResource(if (item.isCrystalGift) R.drawable.live_my_crystal else R.drawable.live_my_coin)
        itemView.setOnClickListener {
            // A tap the throttle refuses is dropped, so neither the selection nor the cells
            // change.
            if (!clickUtil.tryAcquire()) {
                return@setOnClickListener
            }
            callback.onSelectedChange(item)
            // Every cell is rebound so the one selected before loses its mark.
            notifyDataSetChanged()
        }
        itemView.setOnLongClickListener {
            callback.onLongSelectedChange(item)
            // Returning true consumes the long press, so no click follows it.
            true
        }
        val rankLabel = itemView.findViewById<TextView>(R.id.item_gift_tv_long_press)
        // Recycled cells keep their old label, so both branches set its visibility, and the shown
        // branch also sets its text.
        if (!item.rankUrl.isNullOrEmpty()) {
            if (!item.rankText.isNullOrEmpty()) {
                rankLabel.text = item.rankText
            } else {
                rankLabel.text = ""
            }
            rankLabel.visibility = View.VISIBLE
            rankLabel.isSelected = true
        } else {
            // INVISIBLE rather than GONE keeps the label's space, so cells with and without a rank
            // keep the same layout.
            rankLabel.visibility = View.INVISIBLE
        }
    }
}
