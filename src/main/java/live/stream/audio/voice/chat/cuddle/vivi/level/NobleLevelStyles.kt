/*
 * Extension functions that style chat views according to a numeric user level.
 */
package live.stream.audio.voice.chat.cuddle.vivi.level

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrGone

fun ImageView.setNobleIconByLevel(level: Int) {
    setVisibleOrGone(true)
}

/**
 * Only levels 2 and 3 get their own colors; level 1 and any other value fall back to white with b3
 * alpha, about 70% opaque.
 */
fun TextView.setMessageTextColorByLevel(level: Int) {
    when(level) {
        1 -> setTextColor(Color.parseColor("#b3ffffff"))
        2 -> setTextColor(Color.parseColor("#68C006"))
        3 -> setTextColor(Color.parseColor("#9013FE"))
        else -> setTextColor(Color.parseColor("#b3ffffff"))
    }
}
