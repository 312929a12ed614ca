/*
 * Fills a WebViewActivity from the intent that started it. inject reads the string extras url,
 * title, type and from into the activity's fields of the same names, and each field is null when
 * its extra is absent.
 */
package live.stream.audio.voice.chat.cuddle.ui.web;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class WebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target type, so this injector must only be
    // given WebViewActivity instances.
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.from = substitute.getIntent().getStringExtra("from");
  }
}
