package live.stream.audio.voice.chat.cuddle.ui.coin;

import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

/**
 * Static setter for RechargedSuccessDialog's injected field. It assigns the field directly with no
 * checks.
 */
public final class RechargedSuccessDialogInjector {
  public static void setEventLogger(RechargedSuccessDialog instance, AnalyticsReporter eventLogger) {
    instance.mEventLogger = eventLogger;
  }
}
