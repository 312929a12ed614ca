package live.stream.audio.voice.chat.cuddle.vivi.ui.tips

import live.stream.audio.voice.chat.cuddle.app.ApplicationHolder

/**
 * Events of the video screens sent from places that have no reporter injected: they go to the
 * app's AnalyticsReporter (nothing is sent before the application is up).
 */
object ViViAnalytics {

    @JvmStatic
    fun logEvent(category: String, action: String?, label: String) {
        ApplicationHolder.getComponent()?.eventLogger()?.logEventWithDetail(category, action, label)
    }
}
