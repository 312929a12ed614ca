/*
 * Binds Emoji items into grid cells: it loads each image as a circle cover, tints it by enabled
 * state and sends throttled clicks to a selection callback. Tinting is posted to the view as a
 * ClearFilterTask for enabled emojis or a GrayFilterTask for disabled ones, not applied inline.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import android.view.View
import android.widget.ImageView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.Emoji
import live.stream.audio.voice.chat.cuddle.ui.gift.SelectedCallBack
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

class EmojiGridAdapter protected constructor() : BaseQuickAdapter<Emoji, BaseViewHolder>(0) {

    /**
     * All three lateinit fields must be assigned before use: glideLoadCoverUtils when a cell is
     * bound, and the other two when a cell is clicked. Otherwise an
     * UninitializedPropertyAccessException is thrown.
     */
    lateinit var mSelectedCallback: SelectedCallBack<Emoji>
    lateinit var mClickUtil: ClickThrottle
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    override fun convert(holder: BaseViewHolder, item: Emoji) {
        bindEmoji(holder, item)
    }

    protected fun bindEmoji(holder: BaseViewHolder, item: Emoji) {
        val context = holder.itemView.context
        glideLoadCoverUtils.loadCircleCover(context, item.img, 0, holder.itemView.findViewById<ImageView>(R.id.item_emoji_iv), true, null)
        // Enabled emojis are shown in full color, disabled ones are grayed out
        if (item.isEnable) {
            setFilter(holder.itemView.findViewById(R.id.item_emoji_iv))
        } else {
            removeFilter(holder.itemView.findViewById(R.id.item_emoji_iv))
        }

        // The listener captures this item, and each rebind replaces it, so a recycled cell reports
        // its current emoji.
        holder.itemView.setOnClickListener(View.OnClickListener {
            if (!mClickUtil.tryAcquire()) {
                return@OnClickListener
            }
            // The throttle is consumed first, so a tap on a disabled emoji still uses up the
            // throttle but selects nothing.
            if (item.isEnable) {
                mSelectedCallback.onSelectedChange(item)
            }
        })
    }

    private fun removeFilter(view: ImageView?) {
        // A null view is skipped; otherwise the task runs on a later main-thread pass against
        // whatever drawable the view holds at that time.
        view?.post(GrayFilterTask(view))
    }

    private fun setFilter(view: ImageView?) {
        view?.post(ClearFilterTask(view))
    }
}
