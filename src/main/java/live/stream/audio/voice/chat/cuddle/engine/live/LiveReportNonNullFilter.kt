/*
 * Predicate for RxJava filtering that passes a LiveReport Result only when its data field holds a
 * report, so responses without one are dropped.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.report.LiveReport
import io.reactivex.functions.Predicate
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object LiveReportNonNullFilter : Predicate<Result<LiveReport>> {
    override fun test(result: Result<LiveReport>): Boolean = hasReport(result)

    private fun hasReport(result: Result<LiveReport>): Boolean = result.data != null
}
