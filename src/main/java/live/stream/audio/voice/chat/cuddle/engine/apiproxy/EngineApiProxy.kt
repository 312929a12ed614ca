package live.stream.audio.voice.chat.cuddle.engine.apiproxy

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.ui.factory.TimeHelper

/**
 * The live engine's clock: the server-adjusted time the TimeHelper keeps, so that message expiry
 * is judged against the server's send times.
 */
class EngineApiProxy(private val liveDataManager: LiveDataManager,
                     private val timeHelper: TimeHelper) : fm.castbox.live.model.ext.EngineApiProxy {

    override fun currentTimeMillis(): Long {
        return timeHelper.currentTimeMillis()
    }
}
