/*
 * Binds a chat message's sender picture into this view and makes the picture a tap target for that
 * sender. The adapter supplies the image loader, the click throttle and the handler. With a null
 * sender the default picture is passed, and taps do nothing.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import fm.castbox.live.model.event.im.message.MessageEvent
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.ui.live.msg.MsgAdapter

/**
 * The sender's picture beside a chat message; a tap opens the sender through the adapter's
 * userClickHandler.
 */
class IMMessageUserIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    fun bind(item: MessageEvent<*>, adapter: MsgAdapter) {
        val sender = item.userInfo
        // With a null sender the url is null, and ic_account_pic_default is passed as the fallback
        // drawable.
        adapter.imageLoader.loadCircleCover(context, sender?.portraitUrl, R.drawable.ic_account_pic_default, this)
        setOnClickListener {
            // sender is captured at bind time, so a rebind replaces this listener with one for the
            // new message.
            if (sender != null && adapter.clickThrottle.tryAcquire()) {
                adapter.userClickHandler.invoke(sender.userInfo)
            }
        }
    }
}
