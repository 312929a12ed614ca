/*
 * Shows a lucky wheel win message with an inline coin icon. The winner's name and "ICON <fee>" are
 * formatted into a string resource. The four-letter ICON marker is then covered by a 16dp coin
 * bitmap drawn through MsgGiftViewHolder.CenterImageSpan. Nothing is set when the content is null.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.view.View
import android.widget.TextView

import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.LuckyWheelWinContent

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.util.BitmapUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil

class MsgLuckyWheelWinViewHolder(itemView: View) : MsgBaseViewHolder<LuckyWheelWinContent>(itemView) {

    override fun bindView(item: MessageEvent<LuckyWheelWinContent>, adapter: MsgAdapter) {
        setWinSpannableText(item, itemView.findViewById(R.id.msg))
        adapter.applyMessageStyle(itemView.findViewById(R.id.msg))
    }

    private fun setWinSpannableText(item: MessageEvent<LuckyWheelWinContent>, textView: TextView) {
        item.content?.let {
            val all = itemView.resources.getString(R.string.live_lucky_wheel_win_msg, it.user.name, "ICON ${it.winFee}")
            try {
                val span = SpannableStringBuilder(all)
                val drawable = itemView.context.getDrawable(R.drawable.live_my_coin)
                val coinBitmap = BitmapUtils.drawableToBitmap(drawable, ScreenUtil.dp(16), ScreenUtil.dp(16))
                // indexOf takes the first occurrence, so a user name containing "ICON" gets the
                // image instead; if no marker is found, -1 makes setSpan throw and the catch below
                // applies.
                val start = span.indexOf("ICON")
                span.setSpan(MsgGiftViewHolder.CenterImageSpan(itemView.context, coinBitmap), start, start + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                textView.text = span
            } catch (e: Exception) {
                // The fallback shows the formatted string as plain text, with the literal marker
                // left in.
                textView.text = all
            }
        }
    }
}
