/*
 * Binds each FlyCommentType to a row showing its text and selected state, and passes a tapped item
 * to a callback its owner supplies.
 */
package live.stream.audio.voice.chat.cuddle.ui.live

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import javax.inject.Inject
import kotlinx.android.synthetic.main.item_fly_comment.view.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.FlyCommentType

class FlyCommentAdapter @Inject constructor() :
    BaseQuickAdapter<FlyCommentType, BaseViewHolder>(R.layout.item_fly_comment) {

    /**
     * Must be assigned before any row is clicked, since reading an unset lateinit throws.
     */
    lateinit var onChangeFlyCommentCallback: (FlyCommentType) -> Unit

    override fun convert(holder: BaseViewHolder, item: FlyCommentType) {
        with(holder.itemView) {
            tv_fly_comment.text = item.text
            tv_fly_comment.isSelected = item.isSelected
            setOnClickListener {
                onChangeFlyCommentCallback(item)
            }
        }
    }
}
