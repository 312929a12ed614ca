/*
 * Static setters, one for each of BaseBoostFlutterActivity's nine @Inject fields. Each assigns the
 * given value directly with no check, so a null argument leaves the field null. Being in the same
 * package is what gives them access to the protected fields. The set matches ActivityInjector's
 * plus injectLiveDataManager.
 */
package live.stream.audio.voice.chat.cuddle.ui.base;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.MultimediaStore;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger;
import live.stream.audio.voice.chat.cuddle.util.ui.theme.ThemeUtils;

public final class BoostActivityInjector {
  public static void injectAnalyticsLogger(BaseBoostFlutterActivity target,
      AnalyticsReporter value) {
    target.analyticsLogger = value;
  }

  public static void injectErrorLogger(BaseBoostFlutterActivity target, ContentEventLogger value) {
    target.errorLogger = value;
  }

  public static void injectLocalStorage(BaseBoostFlutterActivity target, AppPreferences value) {
    target.localStorage = value;
  }

  public static void injectEngine(BaseBoostFlutterActivity target, RemoteConfig value) {
    target.engine = value;
  }

  public static void injectAccountStore(BaseBoostFlutterActivity target, AccountStore value) {
    target.accountStore = value;
  }

  public static void injectLiveEngine(BaseBoostFlutterActivity target, LiveManager value) {
    target.liveEngine = value;
  }

  public static void injectThemeUtils(BaseBoostFlutterActivity target, ThemeUtils value) {
    target.themeUtils = value;
  }

  /**
   * Only this injector has a LiveDataManager setter, matching the extra field on
   * BaseBoostFlutterActivity.
   */
  public static void injectLiveDataManager(BaseBoostFlutterActivity target, LiveDataManager value) {
    target.liveDataManager = value;
  }

  /**
   * Match by type: the MultimediaStore value goes to preferenceStore, and in injectEngine the
   * RemoteConfig value goes to engine.
   */
  public static void injectPreferenceStore(BaseBoostFlutterActivity target, MultimediaStore value) {
    target.preferenceStore = value;
  }
}
