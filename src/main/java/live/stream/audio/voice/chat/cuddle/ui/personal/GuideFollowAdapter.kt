/*
 * Binds SocialUser items into item_guide_follow rows showing a portrait, a name and a follow-state
 * icon, and lets a tap on the row flip the user's followed flag. The flag is stored on the item
 * itself, so a tap changes the list data and the icon's selected state together. The changed user
 * is then passed to guideFollowCallback, if it has been set. The adapter and its
 * glideLoadCoverUtils are supplied through injection, while the callback is assigned by whoever
 * owns the adapter.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal

import android.widget.ImageView
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fm.castbox.live.model.data.info.SocialUser
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils

class GuideFollowAdapter @Inject constructor() : BaseQuickAdapter<SocialUser, BaseViewHolder>(R.layout.item_guide_follow) {

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    /**
     * Optional: onCallback checks isInitialized first, so leaving this unassigned only drops the
     * notifications.
     */
    lateinit var guideFollowCallback: (user: SocialUser?) -> Unit

    override fun convert(holder: BaseViewHolder?, item: SocialUser?) {
        holder ?: return
        holder.itemView.apply {
            val context = context
            //img
            val imgUrl = item?.portraitUrl
            val imgView = findViewById<ImageView>(R.id.item_guide_follow_iv_pic)
            glideLoadCoverUtils.loadCoverWithDefault(
                context,
                imgUrl,
                R.drawable.ic_account_pic_default,
                imgView
            )
            //name
            val name = findViewById<TextView>(R.id.item_guide_follow_iv_name)
            name.text = item?.name
            //state
            val state = findViewById<ImageView>(R.id.item_guide_follow_iv_state)
            // A null item is shown as not followed.
            state.isSelected = item?.followed ?: false
            //click toggles follow state
            holder.itemView.setOnClickListener {
                item ?: return@setOnClickListener
                item.followed = !(item.followed)
                val viewState =
                    holder.itemView.findViewById<ImageView>(R.id.item_guide_follow_iv_state)
                viewState.isSelected = item.followed
                this@GuideFollowAdapter.onCallback(item)
            }
        }
    }

    private fun onCallback(item: SocialUser?) {
        if (this::guideFollowCallback.isInitialized) {
            guideFollowCallback.invoke(item)
        }
    }
}
