/*
 * Static setters that hand a NotificationPermissDialog its AccountStore and AnalyticsReporter.
 * Each one assigns the argument straight to the dialog's field with no null check, so passing null
 * leaves that field null.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.permission;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

public final class NotificationPermissDialogInjector {
  public static void injectAccountStore(NotificationPermissDialog instance, AccountStore accountStore) {
    instance.accountStore = accountStore;
  }

  public static void injectAnalyticsReporter(NotificationPermissDialog instance, AnalyticsReporter analyticsReporter) {
    instance.analyticsReporter = analyticsReporter;
  }
}
