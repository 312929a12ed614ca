/*
 * Shows a user's chat message in one of two forms. The text is HTML-escaped, formatted by the
 * adapter and written to both a plain view and a chat-bubble view. When the adapter finds a bubble
 * for the sender with a non-empty resource, the bubble image is loaded. The bubble text also gets
 * a gradient background, and only the bubble frame is shown; otherwise only the plain view is
 * visible.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.text.Html
import android.text.TextUtils
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.TextContent

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.ui.widget.CustomImageView
import live.stream.audio.voice.chat.cuddle.ui.widget.IMMessageUserIconView
import live.stream.audio.voice.chat.cuddle.ui.widget.IMMessageUserInfoView
import live.stream.audio.voice.chat.cuddle.util.glide.GlideHelper
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrGone

class MsgTextViewHolder(itemView: View) : MsgBaseViewHolder<TextContent>(itemView) {

    override fun bindView(item: MessageEvent<TextContent>, adapter: MsgAdapter) {
        itemView.findViewById<IMMessageUserInfoView>(R.id.im_msg_text_user_info).bind(item, adapter)
        itemView.findViewById<IMMessageUserIconView>(R.id.im_msg_text_user_icon).bind(item, adapter)
        // Escaping before formatMessage means the sender's text cannot add markup of its own; only
        // the adapter's formatting is rendered as HTML.
        val encodedText = item.content?.text?.let { TextUtils.htmlEncode(it) }
        // Both views get the same text because the visibility calls at the end pick which one the
        // user sees.
        itemView.findViewById<TextView>(R.id.tvNobleMsg).text = Html.fromHtml(adapter.formatMessage(encodedText))
        itemView.findViewById<TextView>(R.id.msg).text = Html.fromHtml(adapter.formatMessage(encodedText))
        adapter.applyMessageStyle(itemView.findViewById<TextView>(R.id.msg))

        // A missing chatBubble or one the adapter cannot match yields null, which leads to the
        // plain-text view.
        val product = adapter.findChatBubble(item.userInfo?.chatBubble)
        product?.let {
            if (!it.resource.isNullOrEmpty()) {
                GlideHelper.with(itemView.context)
                    .load(it.resource)
                    .setRetryCount(Int.MIN_VALUE)
                    .into(itemView.findViewById<CustomImageView>(R.id.ivChatBubble))
                // Stored colors lack the leading '#', so "ff0000" becomes "#ff0000". An empty or
                // null value falls back to a fixed default. A malformed value makes parseColor
                // throw out of bind.
                val startColor = Color.parseColor(if (it.startColor.isNullOrEmpty()) "#3023ae" else "#${it.startColor}")
                val endColor = Color.parseColor(if (it.endColor.isNullOrEmpty()) "#c86dd7" else "#${it.endColor}")
                val gradient = GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, intArrayOf(startColor, endColor)).apply {
                    // The 6dp radius is converted to pixels for the current screen density.
                    cornerRadius = ScreenUtil.dpToPx(6f).toFloat()
                }
                itemView.findViewById<TextView>(R.id.tvNobleMsg).background = gradient
            }
        }
        // These two conditions are exact opposites, so exactly one of the bubble frame and the
        // plain view is visible for each message.
        itemView.findViewById<FrameLayout>(R.id.flNobility).setVisibleOrGone(product != null && !product.resource.isNullOrEmpty())
        itemView.findViewById<TextView>(R.id.msg).setVisibleOrGone(product == null || product.resource.isNullOrEmpty())
    }
}
