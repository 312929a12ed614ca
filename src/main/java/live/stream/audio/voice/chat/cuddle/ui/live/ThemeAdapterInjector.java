/*
 * Static setters that each copy one dependency into a ThemeAdapter field. ThemeAdapterFactory
 * calls all four right after constructing the adapter. Nothing here checks for null, and a second
 * call overwrites the earlier value.
 */
package live.stream.audio.voice.chat.cuddle.ui.live;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class ThemeAdapterInjector {
  public static void setDataStore(ThemeAdapter instance, AccountStore dataStore) {
    instance.mRootStore = dataStore;
  }

  public static void setImageLoader(ThemeAdapter instance, GlideLoadCoverUtils imageLoader) {
    instance.glideLoadCoverUtils = imageLoader;
  }

  public static void setLogger(ThemeAdapter instance, AnalyticsReporter logger) {
    instance.eventLogger = logger;
  }

  public static void setClickThrottle(ThemeAdapter instance, ClickThrottle clickThrottle) {
    instance.mClickUtil = clickThrottle;
  }
}
