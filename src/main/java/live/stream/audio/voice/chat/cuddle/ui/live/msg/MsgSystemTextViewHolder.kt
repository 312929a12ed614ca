/*
 * Shows a plain system message by putting the raw content text, or null when content is absent,
 * into msg without HTML parsing. It then applies the adapter's shared style.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.view.View
import android.widget.TextView

import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.SystemTextContent

import live.stream.audio.voice.chat.cuddle.R

class MsgSystemTextViewHolder(itemView: View) : MsgBaseViewHolder<SystemTextContent>(itemView) {

    override fun bindView(item: MessageEvent<SystemTextContent>, adapter: MsgAdapter) {
        itemView.findViewById<TextView>(R.id.msg).text = item.content?.text
        adapter.applyMessageStyle(itemView.findViewById<TextView>(R.id.msg))
    }
}
