/*
 * Binds PhotosV2 items into a two-column grid of rounded photo tiles sized from the screen width.
 * Items with a positive price also get a lock overlay of the same size, showing a blurred image
 * and a formatted coin price, while other items hide the overlay. A tap passes the holder's
 * adapter position and the item to onItemClick, once it has been set.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile

import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.account.PhotosV2
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.glide.RoundedCornersTransformation
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.visibleOrGone
import app.log.Logger

class ProfilePhotoAdapter @Inject constructor() : BaseQuickAdapter<PhotosV2, BaseViewHolder>(R.layout.item_profile_photo) {

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    lateinit var onItemClick: ((position: Int, PhotosV2) -> Unit)

    override fun convert(holder: BaseViewHolder?, item: PhotosV2?) {
        // The holder is forced non-null here, while the item may be null, and bindPhoto then
        // treats it as unlocked and passes a null image to the loader.
        bindPhoto(holder!!, item)
    }

    private fun bindPhoto(holder: BaseViewHolder, photo: PhotosV2?) {
        val ivPhoto = holder.itemView.findViewById<ImageView>(R.id.ivPhoto)
        val layoutParams = ivPhoto.layoutParams
        // Two columns across the screen, each item 2:3 (width:height)
        val width = ((ScreenUtil.screenWidth(mContext) - ScreenUtil.dp(20)) * 1f / 2).toInt()
        val height = (1.5f * width).toInt()
        layoutParams.width = width
        layoutParams.height = height
        Logger.d("----width=%s height=%s", layoutParams.width, layoutParams.height)
        holder.itemView.findViewById<ImageView>(R.id.ivPhoto).layoutParams = layoutParams
        val rlLock = holder.itemView.findViewById<RelativeLayout>(R.id.rlLock)
        val layoutLockParams = rlLock.layoutParams
        // A null photo maps to -1, so it takes the unlocked branch, and the overlay copies the
        // photo's size so it covers the tile exactly.
        if ((photo?.price ?: -1) > 0) {
            holder.itemView.findViewById<RelativeLayout>(R.id.rlLock).visibleOrGone(true)
            layoutLockParams.width = width
            layoutLockParams.height = height
            holder.itemView.findViewById<RelativeLayout>(R.id.rlLock).layoutParams = layoutLockParams
            holder.itemView.findViewById<TextView>(R.id.tvPrice).text = String.format(mContext.resources.getString(R.string.price_coins), photo!!.price)
            glideLoadCoverUtils.loadCoverWithTransform(holder.itemView.context, photo.imgBlur, R.drawable.placeholder_square, holder.itemView.findViewById<ImageView>(R.id.ivBlur), RoundedCornersTransformation(ScreenUtil.dp(15), ScreenUtil.dp(15), ScreenUtil.dp(15), ScreenUtil.dp(15)))
        } else {
            holder.itemView.findViewById<RelativeLayout>(R.id.rlLock).visibleOrGone(false)
        }
        // The full image loads in both branches, so a locked tile still has its photo beneath the
        // blurred overlay.
        glideLoadCoverUtils.loadCoverWithTransform(holder.itemView.context, photo?.img, R.drawable.placeholder_square, holder.itemView.findViewById<ImageView>(R.id.ivPhoto), RoundedCornersTransformation(ScreenUtil.dp(15), ScreenUtil.dp(15), ScreenUtil.dp(15), ScreenUtil.dp(15)))
        holder.itemView.setOnClickListener {
            if (::onItemClick.isInitialized) {
                onItemClick.invoke(holder.adapterPosition, photo!!)
            }
        }
    }

}
