/*
 * Starts audio mixing of the given files, passing the loopback, replace and cycle values to the
 * wrapper unchanged.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

internal class StartFilePlayback(
    private val filePaths: List<*>,
    private val loopback: Boolean,
    private val replace: Boolean,
    private val cycle: Int
) : (LiveEngineWrapper) -> Unit {
    /**
     * filePaths must hold only Strings, because the cast is unchecked and a wrong element type
     * shows up only when an element is read.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(liveEngine: LiveEngineWrapper) {
        liveEngine.startAudioMixing(filePaths as List<String>, loopback, replace, cycle)
    }
}
