package live.stream.audio.voice.chat.cuddle.ui.base;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

/**
 * Static setters, one per injected field. Each assigns the field directly with no checks.
 */
public final class BaseDialogFragmentInjector {
  public static void injectLogger(BaseDialogFragment instance, AnalyticsReporter logger) {
    instance.logger = logger;
  }

  public static void injectStore(BaseDialogFragment instance, AccountStore store) {
    instance.store = store;
  }
}
