package live.stream.audio.voice.chat.cuddle.engine.bubble

import android.view.View
import live.stream.audio.voice.chat.cuddle.ui.widget.bubble.BubblePopup

/**
 * Puts the message into the popup's bubble; the returned request sets the side and shows it.
 */
fun showBubble(popup: BubblePopup, message: CharSequence): BubbleRequest {
    popup.bubble.setText(message)
    return BubbleRequest(popup)
}

class BubbleRequest(private val popup: BubblePopup) {
    /** 0 left, 1 top, 2 right, 3 bottom, 4 automatic (BubblePopup's values). */
    fun gravity(gravity: Int): BubbleRequest {
        popup.setGravity(gravity)
        return this
    }

    fun show(anchor: View) = popup.show(anchor)
}
