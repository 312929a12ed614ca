/*
 * Fills the activity's from field with the launching intent's "from" string extra when inject is
 * called. It also looks up a SerializationService through ARouter and stores it in a field that
 * this injection never reads.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal.login;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class FullscreenLoginActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    FullscreenLoginActivity substitute = (FullscreenLoginActivity) target;
    substitute.from = substitute.getIntent().getStringExtra("from");
  }
}
