/*
 * Binds a like notice. The liker's name is HTML-escaped and inserted into a formatted string
 * resource that is parsed as HTML. Tapping the line passes the message's sender to the adapter's
 * user click handler, but only while the chat store allows interaction.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.LikeContent

import live.stream.audio.voice.chat.cuddle.R

class MsgLikeViewHolder(itemView: View) : MsgBaseViewHolder<LikeContent>(itemView) {

    override fun bindView(item: MessageEvent<LikeContent>, adapter: MsgAdapter) {
        val context = itemView.context
        // Escaping keeps markup inside a name from being interpreted by Html.fromHtml; a missing
        // name is passed to the format call as null.
        val nickName = item.content!!.liveUserInfo?.name?.let { TextUtils.htmlEncode(it) }
        val spanned = Html.fromHtml(context.getString(R.string.live_room_msg_like, nickName))
        itemView.findViewById<TextView>(R.id.msg).text = spanned
        itemView.findViewById<TextView>(R.id.msg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (!adapter.chatStore.canInteract()) {
                    return
                }
                // The click uses the message's userInfo rather than the liveUserInfo shown in the
                // text.
                adapter.userClickHandler.invoke(item.userInfo!!.userInfo)
            }
        })
        adapter.applyMessageStyle(itemView.findViewById(R.id.msg))
    }

}
