/*
 * Injects six dependencies into a VoiceCallFragment by assigning its fields directly from static
 * methods. The methods are independent of one another, keep nothing between calls and accept null.
 * The fragment's fields must stay visible within this package for these assignments to compile.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener;

import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class ListenerStateInjector {
  public static void setLocalCache(VoiceCallFragment instance,
      PreferencesManager preferencesManager) {
    instance.mPreferencesManager = preferencesManager;
  }

  public static void setImageLoader(VoiceCallFragment instance,
      GlideLoadCoverUtils glideLoadCoverUtils) {
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }

  public static void setLiveManager(VoiceCallFragment instance, LiveManager mLiveManager) {
    instance.mLiveManager = mLiveManager;
  }

  public static void setClickThrottle(VoiceCallFragment instance, ClickThrottle clickUtil) {
    instance.mClickUtil = clickUtil;
  }

  /**
   * Writes mEventLogger, the m-prefixed field, whereas ListenerInjector targets a field named
   * eventLogger.
   */
  public static void setEventLogger(VoiceCallFragment instance, AnalyticsReporter eventLogger) {
    instance.mEventLogger = eventLogger;
  }

  public static void setAdjustEngine(VoiceCallFragment instance,
      AdjustEventLogger adjustEventLogger) {
    instance.adjustEventLogger = adjustEventLogger;
  }
}
