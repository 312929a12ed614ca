package live.stream.audio.voice.chat.cuddle.ui.web;

import com.alibaba.android.arouter.facade.d.h;

public class WebViewActivity$$ARouter$$Autowired implements h {
  private com.alibaba.android.arouter.facade.c.e serializationService;

  @Override
  public void inject(Object target) {
    serializationService = com.alibaba.android.arouter.b.a_2.a().a(com.alibaba.android.arouter.facade.c.e.class);
    WebViewActivity substitute = (WebViewActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.type = substitute.getIntent().getStringExtra("type");
    substitute.from = substitute.getIntent().getStringExtra("from");
  }
}
