/*
 * Renders a follow event as one chat line: the follower's name goes into an HTML string resource,
 * which is parsed into the msg view and styled by the adapter.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.FollowContent
import live.stream.audio.voice.chat.cuddle.R

class MsgFollowViewHolder(itemView: View): MsgBaseViewHolder<FollowContent>(itemView) {

    override fun bindView(item: MessageEvent<FollowContent>, adapter: MsgAdapter) {
        // Escaping stops markup in a name from being parsed; a missing user or name passes null.
        itemView.findViewById<TextView>(R.id.msg).text = Html.fromHtml(
            itemView.resources.getString(R.string.live_chat_room_msg_follow, item.userInfo?.name?.let { TextUtils.htmlEncode(it) })
        )

        adapter.applyMessageStyle(itemView.findViewById<TextView>(R.id.msg))
    }
}
