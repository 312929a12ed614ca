/*
 * View helpers that check a context before loading images and style the text of a bubble popup.
 * glideRequest relies on isValidContext to run image work only for a live activity.
 */
package live.stream.audio.voice.chat.cuddle.engine.extensions

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.TypedValue
import android.view.View
import android.widget.TextView
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.ui.widget.bubble.BubblePopup
import live.stream.audio.voice.chat.cuddle.util.glide.GlideHelper
import live.stream.audio.voice.chat.cuddle.util.glide.CuddleRequestManager
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil

/**
 * Returns true only for an Activity that is not finishing and, from API 17 on, not destroyed. A
 * null context, an application context or a wrapper that is not itself an Activity gives false.
 */
fun isValidContext(context: Context?): Boolean {
    (context as? Activity)?.let {
        return !it.isFinishing &&
            (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1 ||
                !it.isDestroyed)
    } ?: return false
}

/**
 * When the context fails the check, the callable is skipped without any signal to the caller.
 */
fun View.glideRequest(callable: (CuddleRequestManager) -> Unit) {
    if (isValidContext(context)) {
        val manager = GlideHelper.with(context)
        callable(manager)
    }
}

fun BubblePopup.tipWithWriteBg(tip: String): BubblePopup {
    val bubbleTv = bubble.findViewById<TextView>(R.id.bubble_text_view)
    bubbleTv.text = tip
    // The value is converted to pixels first and then set with COMPLEX_UNIT_PX, so it is not
    // scaled a second time.
    bubbleTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenUtil.spToPx(14F))
    bubbleTv.setTextColor(Color.parseColor("#de000000"))
    bubbleTv.setPadding(ScreenUtil.dpToPx(16), ScreenUtil.dpToPx(9), ScreenUtil.dpToPx(16), ScreenUtil.dpToPx(9))
    bubbleTv.setBackgroundResource(R.drawable.live_popup_hint_bg)
    // Returns the same popup so calls can be chained.
    return this
}
