/*
 * Copies the launch intent's extras into a LiveReportActivity's fields when ARouter injects it.
 * inject casts its target, so the target must be a LiveReportActivity, and it reads target_uid,
 * is_report_user, operate, room_live_id and report_type.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.report

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `LiveReportActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute: LiveReportActivity = target as LiveReportActivity
        // A missing string extra sets the field to null, replacing its initial value.
        substitute.targetUid = substitute.getIntent().getStringExtra("target_uid")
        // A missing boolean extra keeps the field's current value as the default.
        substitute.isReportUser = substitute.getIntent().getBooleanExtra("is_report_user", substitute.isReportUser)
        substitute.operate = substitute.getIntent().getStringExtra("operate")
        substitute.roomLiveId = substitute.getIntent().getStringExtra("room_live_id")
        substitute.reportType = substitute.getIntent().getStringExtra("report_type")
    }
}
