/*
 * Maps a LiveReport Result to its data field for RxJava chains, returning null unchanged when the
 * response carries no report.
 */
package live.stream.audio.voice.chat.cuddle.engine.live

import fm.castbox.live.model.data.report.LiveReport
import io.reactivex.functions.Function
import live.stream.audio.voice.chat.cuddle.data.model.Result

internal object LiveReportExtractor : Function<Result<LiveReport>, LiveReport?> {
    override fun apply(t: Result<LiveReport>): LiveReport? = unwrapReport(t)

    private fun unwrapReport(result: Result<LiveReport>): LiveReport? = result.data
}
