/*
 * Shows a system message whose size and color the server can set. The user info and icon widgets
 * are bound first. The text is then formatted by the adapter, with optional size and color
 * overrides applied. The adapter's shared style is applied last.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.SystemColorTextContent

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.ui.widget.IMMessageUserIconView
import live.stream.audio.voice.chat.cuddle.ui.widget.IMMessageUserInfoView

class MsgSystemColorTextViewHolder(itemView: View) : MsgBaseViewHolder<SystemColorTextContent>(itemView) {

    override fun bindView(item: MessageEvent<SystemColorTextContent>, adapter: MsgAdapter) {
        itemView.findViewById<IMMessageUserInfoView>(R.id.im_msg_text_user_info).bind(item, adapter)
        itemView.findViewById<IMMessageUserIconView>(R.id.im_msg_text_user_icon).bind(item, adapter)

        try {
            val textContent = item.content
            textContent?.let {
                itemView.findViewById<TextView>(R.id.msg).text = adapter.formatMessage(it.text)
                // A zero or negative size keeps the layout's size; the float setter treats the
                // value as sp.
                if(it.textSize > 0) {
                    itemView.findViewById<TextView>(R.id.msg).textSize = it.textSize.toFloat()
                }
                if(!TextUtils.isEmpty(it.textColor)) {
                    // Color.parseColor throws on an unrecognized string, so the catch below leaves
                    // the text set but uncolored.
                    itemView.findViewById<TextView>(R.id.msg).setTextColor(Color.parseColor(it.textColor))
                }
            }
        } catch (e: Exception) {
            // Invalid content or color leaves the default styling
        }
        // This sits outside the try, so the shared style is applied even when content parsing
        // fails.
        adapter.applyMessageStyle(itemView.findViewById<TextView>(R.id.msg))
    }
}
