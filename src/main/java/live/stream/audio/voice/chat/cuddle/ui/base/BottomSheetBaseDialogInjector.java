package live.stream.audio.voice.chat.cuddle.ui.base;

import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

/**
 * Static setters, one per injected field. Each assigns the field directly with no checks.
 */
public final class BottomSheetBaseDialogInjector {
  public static void injectLogger(BottomSheetBaseDialog instance, AnalyticsReporter logger) {
    instance.logger = logger;
  }

  public static void injectThemeConfig(BottomSheetBaseDialog instance, AppPreferences themeConfig) {
    instance.themeConfig = themeConfig;
  }
}
