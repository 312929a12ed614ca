package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.MessageContent

/**
 * A row of the live chat list; each subclass shows one kind of message content.
 */
abstract class MsgBaseViewHolder<T : MessageContent>(itemView: View) : RecyclerView.ViewHolder(itemView) {

    abstract fun bindView(item: MessageEvent<T>, adapter: MsgAdapter)
}
