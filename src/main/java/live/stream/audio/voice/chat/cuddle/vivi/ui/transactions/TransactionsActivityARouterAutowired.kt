/*
 * Fills a TransactionsActivity's type from the launching intent's "type" string extra. This
 * replaces the "gold" default, with null when the extra is absent; the fetched serialization
 * service is only stored.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.transactions

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `TransactionsActivity$$ARouter$$Autowired` : ISyringe {
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as TransactionsActivity
        substitute.type = substitute.intent.getStringExtra("type")

    }
    private var serializationService: SerializationService? = null
}
