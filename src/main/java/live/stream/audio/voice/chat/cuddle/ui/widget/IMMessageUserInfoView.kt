/*
 * Shows a chat message's sender name and routes a tap on it to the adapter's userClickHandler,
 * using the adapter's click throttle just as IMMessageUserIconView does.
 */
package live.stream.audio.voice.chat.cuddle.ui.widget

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import fm.castbox.live.model.event.im.message.MessageEvent
import live.stream.audio.voice.chat.cuddle.ui.live.msg.MsgAdapter

/**
 * The sender's name above a chat message; a tap opens the sender through the adapter's
 * userClickHandler.
 */
class IMMessageUserInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle
) : AppCompatTextView(context, attrs, defStyleAttr) {

    fun bind(item: MessageEvent<*>, adapter: MsgAdapter) {
        val sender = item.userInfo
        // A missing sender or name sets an empty text, so a recycled view keeps no earlier name.
        text = sender?.name ?: ""
        setOnClickListener {
            // Taps on a message without a sender, or taps the throttle refuses, are dropped.
            if (sender != null && adapter.clickThrottle.tryAcquire()) {
                adapter.userClickHandler.invoke(sender.userInfo)
            }
        }
    }
}
