/*
 * Writes the given AppPreferences straight into a ContentEventLogger's localConfig field, with no
 * null check.
 */
package live.stream.audio.voice.chat.cuddle.engine.logger;

import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

public final class ContentEventLoggerInjector {
  public static void injectConfig(ContentEventLogger instance, AppPreferences localConfig) {
    instance.localConfig = localConfig;
  }
}
