/*
 * Holds the live report state in one of three forms: empty, error-flagged, or carrying a report.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import fm.castbox.live.model.data.report.LiveReport
import live.stream.audio.voice.chat.cuddle.data.store.cache.BaseState

class LiveReportState : BaseState<LiveReport> {
    constructor() : super() {}

    constructor(error: Boolean) : super(error) {

    }

    constructor(state: LiveReport) : super(state) {

    }
}
