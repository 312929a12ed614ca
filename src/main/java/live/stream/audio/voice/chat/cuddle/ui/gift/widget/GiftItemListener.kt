package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import timber.log.Timber

/**
 * Logs the fall of one item of the gift rain.
 */
class GiftItemListener : AnimatorListenerAdapter() {
    override fun onAnimationStart(animation: Animator) {
        Timber.d("gift item start")
    }

    override fun onAnimationEnd(animation: Animator) {
        Timber.d("gift item end")
    }
}
