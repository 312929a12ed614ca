/*
 * The list holds the report reasons. Each row's text is the reason's title. A row is marked
 * selected when its adapter position equals selectedPosition.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.report

import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fm.castbox.live.model.data.report.LiveReport
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

/**
 * The report reasons as a single-choice list: LiveReportActivity sets selectedPosition on a tap
 * (-1 while none is chosen) and reads the chosen reason's id from data.
 */
class ReportReasonAdapter @Inject constructor() : BaseQuickAdapter<LiveReport.Reason, BaseViewHolder>(R.layout.item_live_report_reason) {

    @Inject
    lateinit var rootStore: AccountStore

    @Inject
    lateinit var glideLoadCoverUtils: GlideLoadCoverUtils

    @Inject
    lateinit var eventLogger: AnalyticsReporter

    @Inject
    lateinit var clickUtil: ClickThrottle

    /**
     * With -1, no row's position matches, so nothing shows as selected.
     */
    var selectedPosition = -1

    override fun convert(helper: BaseViewHolder, item: LiveReport.Reason) {
        val reason = helper.getView<TextView>(R.id.reason)
        reason.text = item.title
        // Evaluated only when a row is bound, so after changing selectedPosition the affected rows
        // must be notified to redraw.
        reason.isSelected = helper.adapterPosition == selectedPosition
    }
}
