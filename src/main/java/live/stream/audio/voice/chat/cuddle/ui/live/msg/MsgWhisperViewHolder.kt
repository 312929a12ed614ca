/*
 * Renders a whisper chat message: the sender's name and avatar views bind themselves from the
 * event, and the body text names the whisper target with that name colored. The body comes from a
 * string resource filled with the target's name and the whisper text after the adapter's filter
 * has run on it. Tapping the body passes a user to the adapter's whisper handler. A tap is ignored
 * whenever the adapter's shared click throttle refuses it.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.WhisperContent

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.ui.widget.IMMessageUserIconView
import live.stream.audio.voice.chat.cuddle.ui.widget.IMMessageUserInfoView

class MsgWhisperViewHolder(itemView: View) : MsgBaseViewHolder<WhisperContent>(itemView) {
    override fun bindView(item: MessageEvent<WhisperContent>, adapter: MsgAdapter) {
        (itemView.findViewById<View>(R.id.im_msg_text_user_info) as IMMessageUserInfoView).bind(item, adapter)
        (itemView.findViewById<View>(R.id.im_msg_text_user_icon) as IMMessageUserIconView).bind(item, adapter)
        // With null content the user views are still bound, but the body text and its click
        // listener are left untouched.
        val content = item.content ?: return
        val messageText = itemView.context.getString(
            R.string.live_chat_room_whisper_private_user,
            content.destUserInfo.name,
            adapter.filterMessage(content.whisperMsg)
        )
        try {
            // The colored range runs from index 8 to 9 plus the name length. For example, a
            // 4-character name colors indices 8 to 13, and a null name colors 8 to 9.
            val spannable = SpannableString(messageText)
            val color = Color.parseColor("#FFF5A623")
            // Highlight the whisper target's name
            spannable.setSpan(
                ForegroundColorSpan(color),
                8,
                9 + (content.destUserInfo.name?.length ?: 0),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            itemView.findViewById<TextView>(R.id.im_msg_whisper_tv_msg).apply {
                text = spannable
            }
        } catch (e: Exception) {
            itemView.findViewById<TextView>(R.id.im_msg_whisper_tv_msg).apply {
                text = messageText
            }
        }
        itemView.findViewById<TextView>(R.id.im_msg_whisper_tv_msg).setOnClickListener(object : View.OnClickListener {
            override fun onClick(it: View?) {
                if (!adapter.clickThrottle.tryAcquire()){
                    return
                }
                // When the current account is the one being whispered to, the handler gets the
                // sender's info; otherwise it gets the target's.
                if (adapter.dataStore.account.uid == content.destUserInfo.uid) {
                    adapter.whisperClickHandler.invoke(item.userInfo!!.userInfo)
                } else {
                    adapter.whisperClickHandler.invoke(content.destUserInfo)
                }
            }
        })
    }
}
