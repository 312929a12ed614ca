/*
 * Assigns the push notification manager and the analytics reporter straight into
 * FixedPushService's package-visible fields.
 */
package live.stream.audio.voice.chat.cuddle.engine.push;

import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

/**
 * Field injection helpers for {@link FixedPushService}.
 */
public final class FixedPushServiceInjector {

  public static void injectNotificationManager(FixedPushService instance,
      PushNotificationManager notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectAnalytics(FixedPushService instance, AnalyticsReporter analytics) {
    // The parameter named analytics is written to the field named eventLogger.
    instance.eventLogger = analytics;
  }
}
