package live.stream.audio.voice.chat.cuddle.ui.base;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger;

import okhttp3.OkHttpClient;

/**
 * Static setters, one per injected field. Each assigns the given reference to the public field
 * with no checks or copying.
 */
public final class BaseFragmentInjector {
  public static void injectLogger(BaseFragment instance, AnalyticsReporter logger) {
    instance.logger = logger;
  }

  public static void injectAnalytics(BaseFragment instance, ContentEventLogger analytics) {
    instance.analytics = analytics;
  }

  public static void injectClient(BaseFragment instance, OkHttpClient client) {
    instance.client = client;
  }

  public static void injectStore(BaseFragment instance, AccountStore store) {
    instance.store = store;
  }
}
