/*
 * Fills GetCoinActivity's source field from the launching intent's "source" string extra when the
 * router injects the activity.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `GetCoinActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if target is not a GetCoinActivity.
        val substitute = target as GetCoinActivity
        // A missing extra keeps the field's current value, "" by default.
        substitute.source = substitute.intent.getStringExtra("source") ?: substitute.source
    }
}
