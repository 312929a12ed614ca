/*
 * Pairs a stage with the gift program it shows: behavior and finish queries go to the program,
 * pause and resume go to the stage, and perform hands the program to the stage for playback.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift.widget

class GiftPerformance(val stage: VisualShowLayout, val program: GiftProgram) {
    fun getBehavior(): DisplayBehavior = program.getBehavior()

    fun getLevel2(): Int = program.getBehavior().level

    fun isStriking(): Boolean {
        return program.getBehavior().mode == DisplayMode.STRIKING
    }

    fun isEffectFinish(): Boolean {
        return program.isEffectFinish()
    }

    fun getRealBehavior(): DisplayBehavior = program.getRealBehavior()

    fun pause() {
        stage.pause()
    }

    fun resume() {
        stage.resume()
    }

    fun perform(onFinished: (GiftPerformance) -> Unit) {
        // Both of the last two callbacks report this same performance, so onFinished may be
        // reached by either path.
        val performAdapter = LifecycleAdapter(
            null, null, null, null, { onFinished(this) }, { onFinished(this) }
        )
        stage.perform(program, performAdapter)
    }

    override fun toString(): String {
        return "[stage:$stage program:$program]"
    }
}
