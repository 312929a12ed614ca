/*
 * Binds a list of integer prices to rows of item_bottom_lock, showing "Free" for zero or negative
 * prices and a coin count otherwise. When a row is tapped, its price is passed to onClickCallback,
 * but only after a ClickThrottle check.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

class LockAdapter @Inject constructor() : BaseQuickAdapter<Int, BaseViewHolder>(R.layout.item_bottom_lock) {

    lateinit var onClickCallback: ((price: Int) -> Unit)

    @Inject
    lateinit var mClickUtil: ClickThrottle

    override fun convert(holder: BaseViewHolder, price: Int) {
        bindPrice(holder, price)
    }

    private fun bindPrice(holder: BaseViewHolder, price: Int) {
        if (price <= 0) {
            holder.itemView.findViewById<TextView>(R.id.tv_price).text = "Free"
        } else {
            // For example, a price of 1 shows "1 coin" and a price of 5 shows "5 coins".
            holder.itemView.findViewById<TextView>(R.id.tv_price).text = "$price coin${if (price == 1) "" else "s"}"
        }
        holder.itemView.setOnClickListener {
            // Ignore rapid repeated clicks
            if (mClickUtil.tryAcquire().not()) return@setOnClickListener
            // The callback is optional, and taps made before it is assigned are dropped instead of
            // throwing.
            if (::onClickCallback.isInitialized) {
                onClickCallback.invoke(price)
            }
        }

    }

}
