/*
 * Copies the "roomId" and "source" string extras from a VideoChatActivity's launching intent into
 * its matching fields when ARouter runs this injector.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videochat

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

public open class `VideoChatActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any?) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // Any target that is not a VideoChatActivity, including null, makes this cast throw.
    val substitute = target as VideoChatActivity
    substitute.roomId = substitute.getIntent().getStringExtra("roomId")
    substitute.source = substitute.getIntent().getStringExtra("source")
  }
}
