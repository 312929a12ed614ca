/*
 * Static setters that fill BaseActivity's @Inject fields, one per field and eight in all. Each
 * writes the given value straight into its field with no check, so a null argument leaves the
 * field null. They can reach the protected fields because this class is in the same package as
 * BaseActivity.
 */
package live.stream.audio.voice.chat.cuddle.ui.base;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.MultimediaStore;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger;
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtils;

public final class ActivityInjector {
  public static void injectThemeUtils(BaseActivity target, ThemeUtils value) {
    target.themeUtils = value;
  }

  public static void injectAnalyticsLogger(BaseActivity target, AnalyticsReporter value) {
    target.analyticsLogger = value;
  }

  /**
   * Match these setters by parameter type, not by name. The MultimediaStore value goes into the
   * field named preferenceStore, and in injectEngine the RemoteConfig value goes into engine.
   */
  public static void injectPreferenceStore(BaseActivity target, MultimediaStore value) {
    target.preferenceStore = value;
  }

  public static void injectAccountStore(BaseActivity target, AccountStore value) {
    target.accountStore = value;
  }

  public static void injectErrorLogger(BaseActivity target, ContentEventLogger value) {
    target.errorLogger = value;
  }

  public static void injectEngine(BaseActivity target, RemoteConfig value) {
    target.engine = value;
  }

  public static void injectLiveEngine(BaseActivity target, LiveManager value) {
    target.liveEngine = value;
  }

  public static void injectLocalStorage(BaseActivity target, AppPreferences value) {
    target.localStorage = value;
  }
}
