/*
 * Runnable that removes any color filter from an ImageView's current drawable and redraws the
 * view.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener

import android.widget.ImageView

internal class ClearFilterTask(private val view: ImageView) : Runnable {
    override fun run() {
        val drawable = view.drawable
        drawable?.clearColorFilter()
        view.invalidate()
    }
}
