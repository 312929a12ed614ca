/*
 * Static setters, one for each of the service's six package-visible injected fields. Each writes
 * the given value directly with no null check, so a caller can populate the service without going
 * through onCreate.
 */
package live.stream.audio.voice.chat.cuddle.engine.push;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

/**
 * Field injection helpers for {@link EverestFirebaseMessagingService}.
 */
public final class EverestFirebaseMessagingServiceInjector {

  public static void injectLocalPrefs(EverestFirebaseMessagingService instance,
      PreferencesManager localPrefs) {
    instance.localPrefs = localPrefs;
  }

  public static void injectLocalConfig(EverestFirebaseMessagingService instance,
      AppPreferences localConfig) {
    instance.localConfig = localConfig;
  }

  public static void injectPushService(EverestFirebaseMessagingService instance,
      PushNotificationManager pushService) {
    instance.pushService = pushService;
  }

  /**
   * Sets the reporter that onMessageReceived uses for silent, arrival and push_error events.
   */
  public static void injectAnalytics(EverestFirebaseMessagingService instance,
      AnalyticsReporter analytics) {
    instance.analytics = analytics;
  }

  public static void injectEngineService(EverestFirebaseMessagingService instance,
      DataManager engineService) {
    instance.engineService = engineService;
  }

  /**
   * Sets the store that reportToken checks for account validity and anonymity.
   */
  public static void injectStore(EverestFirebaseMessagingService instance, AccountStore store) {
    instance.store = store;
  }
}
