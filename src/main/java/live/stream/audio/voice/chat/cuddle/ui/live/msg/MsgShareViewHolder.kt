/*
 * Shows a notice that a user shared the room. The sender's name is HTML-escaped, placed into a
 * localized string and parsed as HTML into the msg view. A tap passes the message's user info to
 * the adapter's click handler.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.ShareContent

import live.stream.audio.voice.chat.cuddle.R

class MsgShareViewHolder(itemView: View) : MsgBaseViewHolder<ShareContent>(itemView) {

    override fun bindView(item: MessageEvent<ShareContent>, adapter: MsgAdapter) {
        // Both item.content and its user must be non-null, or binding throws. Escaping means
        // markup inside a user's name shows as literal text once Html.fromHtml parses the string.
        val content = itemView.context.getString(R.string.live_room_msg_share_success,
            TextUtils.htmlEncode(item.content!!.user.name))
        itemView.findViewById<TextView>(R.id.msg).text = Html.fromHtml(content)
        itemView.findViewById<TextView>(R.id.msg).setOnClickListener {
            // A tap opens the sender's profile only when the click throttle allows it.
            if (adapter.clickThrottle.tryAcquire()) {
                adapter.userClickHandler.invoke(item.userInfo!!.userInfo)
            }
        }
        adapter.applyMessageStyle(itemView.findViewById<TextView>(R.id.msg))
    }
}
