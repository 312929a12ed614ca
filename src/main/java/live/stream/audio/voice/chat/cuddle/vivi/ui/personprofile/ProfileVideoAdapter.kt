/*
 * Binds each ViViVideo to a square cover tile sized so three fit across the screen. A video with a
 * positive price also shows a lock overlay of the same size, with its price text and a blurred
 * image. The injected glideLoadCoverUtils loads both images. itemClick is optional and receives
 * the item and its position when a tile is tapped.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import javax.inject.Inject
import kotlinx.android.synthetic.main.item_profile_videos.view.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.account.ViViVideo
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrGone

class ProfileVideoAdapter @Inject constructor(): BaseQuickAdapter<ViViVideo, BaseViewHolder>(R.layout.item_profile_videos) {

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    /**
     * Until this is assigned, taps on a tile do nothing.
     */
    lateinit var itemClick: (video: ViViVideo, position: Int) -> Unit?

    override fun convert(helper: BaseViewHolder?, item: ViViVideo?) {
        bindVideo(helper, item)
    }

    protected fun bindVideo(helper: BaseViewHolder?, item: ViViVideo?) {
        var layoutParams = helper!!.itemView.ivVideoCover.layoutParams
        // three covers per row
        val wh = ((ScreenUtil.getScreenWidth(mContext) - ScreenUtil.dip2px(20)) * 1F / 3).toInt()
        layoutParams.width = wh
        layoutParams.height = wh
        helper.itemView.ivVideoCover.layoutParams = layoutParams

        layoutParams = helper.itemView.rlLock.layoutParams
        // A null item or a price of zero or less hides the overlay; only a positive price shows
        // it.
        if ((item?.price ?: 0) > 0){
            helper.itemView.rlLock.setVisibleOrGone(true)
            layoutParams.width = wh
            layoutParams.height = wh
            helper.itemView.rlLock.layoutParams = layoutParams
            // The price is passed as the only argument to the price_coins format string.
            helper.itemView.tvPrice.text = String.format(mContext.resources.getString(R.string.price_coins) , item!!.price)
            val imgBlur = item.imgBlur
            glideLoadCoverUtils.loadCoverWithDefault(mContext, imgBlur, R.drawable.placeholder_circle, helper.itemView.ivBlur)
        }else{
            helper.itemView.rlLock.setVisibleOrGone(false)
        }
        val imgUrl = item?.img ?: ""
        glideLoadCoverUtils.loadCoverWithDefault(mContext, imgUrl, R.drawable.placeholder_circle, helper.itemView.ivVideoCover)
        helper.itemView.setOnClickListener {
            if (::itemClick.isInitialized) {
                // The position is read at click time, so it reflects any moves since binding; it
                // can be RecyclerView.NO_POSITION (-1) while the holder is detached.
                itemClick.invoke(item!!, helper.adapterPosition)
            }
        }
    }
}
