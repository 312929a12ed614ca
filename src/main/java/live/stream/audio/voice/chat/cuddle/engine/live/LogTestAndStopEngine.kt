/*
 * Writes a fixed debug log line, then stops the channel media relay on the given engine wrapper.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.log.LiveLog

internal object LogTestAndStopEngine : (LiveEngineWrapper) -> Unit {
    override fun invoke(liveEngine: LiveEngineWrapper) {
        LiveLog.debug("test")
        liveEngine.stopChannelMediaRelay()
    }
}
