/*
 * Logs the crash_report_time value it receives, then stores it in
 * CrashlyticsManager.crashlyticsReportTime.
 */
package live.stream.audio.voice.chat.cuddle.app

import io.reactivex.functions.Consumer

import timber.log.Timber
import kotlin.math.max
import live.stream.audio.voice.chat.cuddle.engine.crashlytics.CrashlyticsManager

object CrashReportTimeConsumer : Consumer<Long> {
    override fun accept(aLong: Long) {
        Timber.d(
            "RemoteConfig %s = %s",
            "crash_report_time",
            aLong.toInt()
        )
        // Negative values are stored as zero: an input of -5 becomes 0. The log above uses
        // toInt(), so it can show a truncated number for values outside the Int range.
        CrashlyticsManager.crashlyticsReportTime = max(aLong, 0L)
    }
}
