package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import android.animation.Animator

/**
 * Passes a stage's reports on to another lifecycle, or to the given callbacks (null ones do
 * nothing). Used as an animator listener it reports the start of the animation through show() and
 * its end through hide(); a cancelled animation reports onCancel() and no end.
 */
open class LifecycleAdapter(
    private val onPrepared: (() -> Unit)?,
    private val onStart: (() -> Unit)?,
    private val onPause: (() -> Unit)?,
    private val onResume: (() -> Unit)?,
    private val onEnd: (() -> Unit)?,
    private val onCancel: (() -> Unit)?
) : IVisualLifecycle, Animator.AnimatorListener {

    constructor(lifecycle: IVisualLifecycle) : this(
        { lifecycle.onPrepared() }, { lifecycle.onStart() }, { lifecycle.onPause() },
        { lifecycle.onResume() }, { lifecycle.onEnd() }, { lifecycle.onCancel() }
    )

    private var cancelled = false

    /** The animation starts: the effect shows. */
    open fun show() {
        onStart()
    }

    /** The animation has ended: the effect is gone. */
    open fun hide() {
        onEnd()
    }

    override fun onPrepared() {
        onPrepared?.invoke()
    }

    override fun onStart() {
        onStart?.invoke()
    }

    override fun onPause() {
        onPause?.invoke()
    }

    override fun onResume() {
        onResume?.invoke()
    }

    override fun onEnd() {
        onEnd?.invoke()
    }

    override fun onCancel() {
        onCancel?.invoke()
    }

    override fun onAnimationStart(animation: Animator) {
        cancelled = false
        show()
    }

    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) {
            hide()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
        onCancel()
    }

    override fun onAnimationRepeat(animation: Animator) {
    }
}
