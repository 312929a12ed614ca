/*
 * Renders a gift chat message as one highlighted line of text. The sender's info and icon views
 * are bound first. The line is then built once without an image, and rebuilt with a 24dp thumbnail
 * bitmap once Glide delivers it. updateGiftText assembles the sent-gift label and gift name, an
 * optional inline image, an " xN" count and a " to <receiver>" suffix. The holder keeps the
 * pending Glide target so that the next bind can cancel it. CenterImageSpan is shared with other
 * message holders and vertically centres a bitmap on its text line.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.msg

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition

import fm.castbox.live.model.event.im.message.MessageEvent
import fm.castbox.live.model.event.im.message.content.network.GiftContent

import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.GiftProduct
import live.stream.audio.voice.chat.cuddle.ui.widget.IMMessageUserIconView
import live.stream.audio.voice.chat.cuddle.ui.widget.IMMessageUserInfoView
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.glide.GlideHelper
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil

class MsgGiftViewHolder(itemView: View) : MsgBaseViewHolder<GiftContent>(itemView) {

    /**
     * Glide target for the thumbnail requested by the latest bind; null while no load is pending
     * for this row.
     */
    private var giftTarget: CustomTarget<Bitmap>? = null

    override fun bindView(item: MessageEvent<GiftContent>, adapter: MsgAdapter) {
        // Cancelling first stops a load started for the item this recycled row showed before,
        // whose callback would otherwise overwrite the new item's text.
        giftTarget?.let { Glide.with(itemView.context).clear(it) }
        giftTarget = null
        // If the content is missing or the adapter finds no matching product, bind returns here
        // without updating any view.
        val gift = item.content ?: return
        val giftProduct = adapter.findGiftProduct(gift) ?: return
        itemView.findViewById<IMMessageUserInfoView>(R.id.im_msg_text_user_info).bind(item, adapter)
        itemView.findViewById<IMMessageUserIconView>(R.id.im_msg_text_user_icon).bind(item, adapter)
        itemView.findViewById<TextView>(R.id.msg).let {
            // The first pass has no bitmap, so the text appears at once while the thumbnail loads.
            updateGiftText(it, null, item, giftProduct)
        }
        adapter.applyMessageStyle(itemView.findViewById(R.id.msg))
        // The 24dp square target with centerCrop yields a thumbnail matching the text span size;
        // the returned target is kept for the next bind to clear.
        giftTarget = GlideHelper.with(itemView.context)
                .asBitmap()
                .load(giftProduct.thumbnail)
                .centerCrop()
                .into(object : CustomTarget<Bitmap>(ScreenUtil.dp(24), ScreenUtil.dp(24)) {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        // The view is looked up inside the callback because it runs later, after
                        // the load finishes.
                        val textView = itemView.findViewById<TextView>(R.id.msg)
                        updateGiftText(textView, resource, item, giftProduct)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {

                    }
                })
    }

    /**
     * Builds the spanned line in a fixed order: prefix, image, count, receiver. Each appended
     * piece gets its own span range, taken from the builder's length before that append.
     */
    private fun updateGiftText(text: TextView, bitmap: Bitmap?, item: MessageEvent<GiftContent>, gift: GiftProduct) {
        // The trailing space keeps the gift name apart from the image or count that follows it.
        val all = text.resources.getString(R.string.live_gift_sent) + " " + gift.name + " "
        try {
            val sb = SpannableStringBuilder()
            sb.append(all)
            sb.setSpan(TypefaceSpan("sans-serif-medium"), 0, 0 + all.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            sb.setSpan(ForegroundColorSpan(Color.parseColor("#FFD009")), 0, 0 + all.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)

            if (bitmap != null) {
                val start = sb.length
                val centerImageSpan = CenterImageSpan(text.context, bitmap)
                // The four placeholder characters are never shown as text; the image span drawn
                // over them replaces them.
                val action = "icon"
                sb.append(action)
                sb.setSpan(centerImageSpan, start, start + action.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            }
            item.content?.let { content ->
                if (content.count > 1) {
                    var start = sb.length
                    var count = " x${content.count}"
                    sb.append(count)
                    sb.setSpan(TypefaceSpan("sans-serif-medium"), start, start + count.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    sb.setSpan(ForegroundColorSpan(Color.parseColor("#FFD009")), start, start + count.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

                // The receiver suffix is skipped when the name is empty or when
                // AppUtils.isViviChannel() returns true.
                if (!TextUtils.isEmpty(content.receiverName) && !AppUtils.isViviChannel()) {
                    var start = sb.length
                    var count = " to ${content.receiverName}"
                    sb.append(count)
                    sb.setSpan(TypefaceSpan("sans-serif-medium"), start, start + count.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                    sb.setSpan(ForegroundColorSpan(Color.parseColor("#FFD009")), start, start + count.length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
                }

            }
            text.setTextColor(text.context.resources.getColor(R.color.theme_app_color))
            text.text = sb
        } catch (e: Exception) {
            text.text = all
        }
    }

    // Image span that is vertically centred on the surrounding text line
    class CenterImageSpan(private val context: Context, bitmap: Bitmap) : ImageSpan(context, bitmap, ALIGN_BOTTOM) {
        /**
         * Reports the drawable's right edge as the span width, and stretches the line metrics so
         * the drawable is centred on the font's midpoint. For example, with ascent -20, descent 5
         * and a 24px drawable, centerY is -8, so ascent becomes -20 and bottom becomes 4.
         */
        override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fmi: Paint.FontMetricsInt?): Int {
            val drawable = drawable
            val rect = drawable.bounds
            if (fmi != null) {
                val fmPaint = paint.fontMetricsInt
                val fontHeight = fmPaint.descent - fmPaint.ascent
                val centerY = fmPaint.ascent + fontHeight / 2
                val drawableHeight = rect.bottom - rect.top
                fmi.ascent = centerY - drawableHeight / 2
                fmi.top = fmi.ascent
                fmi.bottom = centerY + drawableHeight / 2
                fmi.descent = fmi.bottom
            }
            return rect.right
        }

        /**
         * Centres the drawable around the text midpoint measured from baseline y. For example,
         * with y=100, descent 5 and font height 25, centerY is 93, so a 24px drawable is drawn
         * from 81. Saving and restoring the canvas keeps the translation from affecting later
         * drawing.
         */
        override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
            val cs = canvas.save()
            val drawable = drawable
            val fmPaint = paint.fontMetricsInt
            val fontHeight = fmPaint.descent - fmPaint.ascent
            val centerY = y + fmPaint.descent - fontHeight / 2
            val drawableSize = drawable.bounds.bottom - drawable.bounds.top
            val translate = centerY - drawableSize / 2
            canvas.translate(x, translate.toFloat())
            drawable.draw(canvas)
            canvas.restoreToCount(cs)
        }
    }
}
