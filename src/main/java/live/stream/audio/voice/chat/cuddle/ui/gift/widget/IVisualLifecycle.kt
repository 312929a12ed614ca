package live.stream.audio.voice.chat.cuddle.ui.gift.widget

/**
 * What a stage reports while it plays one gift effect.
 */
interface IVisualLifecycle {
    /** The effect is loaded and about to show. */
    fun onPrepared()

    fun onStart()

    fun onPause()

    fun onResume()

    /** The effect has played to its end. */
    fun onEnd()

    /** The effect was stopped before its end. */
    fun onCancel()
}
