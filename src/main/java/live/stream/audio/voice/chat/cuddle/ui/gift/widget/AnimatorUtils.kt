package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator

/**
 * Builds the animations of the gift banner.
 */
object AnimatorUtils {

    /** Sets duration, repeat count (value animators only) and interpolator, and returns [anim]. */
    fun <T : Animator> config(anim: T, duration: Long, repeatCount: Int = 0, interpolator: TimeInterpolator? = null): T {
        anim.duration = duration
        if (anim is ValueAnimator) {
            anim.repeatCount = repeatCount
        }
        if (interpolator != null) {
            anim.interpolator = interpolator
        }
        return anim
    }

    fun playTogether(set: AnimatorSet, animators: Array<Animator>): AnimatorSet {
        set.playTogether(*animators)
        return set
    }

    fun playSequentially(set: AnimatorSet, vararg animators: Animator): AnimatorSet {
        set.playSequentially(*animators)
        return set
    }

    fun <T : Animator> addListener(anim: T, listener: Animator.AnimatorListener): T {
        anim.addListener(listener)
        return anim
    }

    /** Reports the animation to [lifecycle] and starts it. */
    fun addLifecycle(anim: Animator, lifecycle: LifecycleAdapter): Animator {
        anim.addListener(lifecycle)
        anim.start()
        return anim
    }
}
