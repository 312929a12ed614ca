/*
 * Runnable that multiplies an ImageView's current drawable by gray, which darkens it, then redraws
 * the view.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import android.graphics.Color
import android.graphics.PorterDuff
import android.widget.ImageView

internal class GrayFilterTask(private val view: ImageView) : Runnable {
    override fun run() {
        val drawable = view.drawable
        drawable?.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY)
        view.invalidate()
    }
}
