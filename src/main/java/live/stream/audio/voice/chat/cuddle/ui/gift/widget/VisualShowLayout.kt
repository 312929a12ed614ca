package live.stream.audio.voice.chat.cuddle.ui.gift.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A stage of the gift effects: it plays one program at a time and reports through the lifecycle
 * handed to perform. It is active from perform until that program ends or is cancelled.
 */
abstract class VisualShowLayout(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
    FrameLayout(context, attrs, defStyleAttr) {

    private var performing = false

    fun perform(program: GiftProgram, lifecycle: LifecycleAdapter) {
        performing = true
        handlePerform(program, object : LifecycleAdapter(lifecycle) {
            override fun onEnd() {
                performing = false
                super.onEnd()
            }

            override fun onCancel() {
                performing = false
                super.onCancel()
            }
        })
    }

    fun pause() {
        handlePause()
    }

    fun resume() {
        handleResume()
    }

    fun cancel() {
        performing = false
        handleCancel()
    }

    /** Whether a program plays on this stage. */
    open fun isActive(): Boolean = performing

    abstract fun handlePerform(program: GiftProgram, lifecycle: IVisualLifecycle)

    open fun handleCancel() {
    }

    open fun handlePause() {
    }

    open fun handleResume() {
    }
}
