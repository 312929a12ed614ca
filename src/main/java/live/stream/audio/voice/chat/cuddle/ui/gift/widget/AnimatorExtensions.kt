package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import java.util.Random

private val random = Random()

/** A random number in [0, 1). */
fun randomDouble(): Double = random.nextDouble()

/** A random non-negative Int. */
fun randomInt(): Int = random.nextInt(Int.MAX_VALUE)

/** Sets duration and start delay; either left out keeps its current value. */
fun <T : Animator> T.configure(duration: Long = this.duration, startDelay: Long = this.startDelay): T {
    this.duration = duration
    this.startDelay = startDelay
    return this
}

fun ValueAnimator.attachListenerToUpdate(listener: ValueAnimator.AnimatorUpdateListener): ValueAnimator {
    addUpdateListener(listener)
    return this
}

fun <T : Animator> T.attachListener(listener: Animator.AnimatorListener): T {
    addListener(listener)
    return this
}

/** Plays all the animators together. */
fun AnimatorSet.playAll(animators: Collection<Animator>): AnimatorSet {
    playTogether(animators)
    return this
}

/** Adds [animator] to play with this set's animators. */
fun AnimatorSet.playWith(animator: Animator): AnimatorSet {
    playTogether(animator)
    return this
}

/** Sets duration and interpolator, and repeat count and mode on a value animator. */
fun <T : Animator> T.applyTiming(
    duration: Long,
    repeatCount: Int = 0,
    repeatMode: Int = ValueAnimator.RESTART,
    interpolator: TimeInterpolator? = null
): T {
    this.duration = duration
    if (this is ValueAnimator) {
        this.repeatCount = repeatCount
        this.repeatMode = repeatMode
    }
    if (interpolator != null) {
        this.interpolator = interpolator
    }
    return this
}
