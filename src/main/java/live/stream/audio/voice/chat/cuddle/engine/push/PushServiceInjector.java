/*
 * Writes dependencies straight into PushNotificationManager fields with no null checks. Parameter
 * names differ from field names: engine goes to remoteConfig, localConfig to preferencesHelper,
 * and helper to notificationCache.
 */
package live.stream.audio.voice.chat.cuddle.engine.push;

import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

public final class PushServiceInjector {
  public static void injectEngine(PushNotificationManager instance, RemoteConfig engine) {
    instance.remoteConfig = engine;
  }

  public static void injectLocalConfig(PushNotificationManager instance,
      AppPreferences localConfig) {
    instance.preferencesHelper = localConfig;
  }

  public static void injectHelper(PushNotificationManager instance, NotificationCache helper) {
    instance.notificationCache = helper;
  }
}
