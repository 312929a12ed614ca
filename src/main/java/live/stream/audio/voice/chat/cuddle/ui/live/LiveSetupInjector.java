/*
 * Fills the service fields of a LiveSetupActivity from outside, with each static method copying
 * one reference into one field of the given activity. No method reads, validates or combines
 * values, so the activity sees exactly what the caller passed. A field keeps whatever it held
 * before until its setter runs. The calls do not depend on one another; only the set of calls made
 * decides which fields are ready.
 */
package live.stream.audio.voice.chat.cuddle.ui.live;

import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.sensitive_words.SensitiveWordsFilter;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class LiveSetupInjector {
  public static void setDataManager(LiveSetupActivity instance, DataManager dataManager) {
    instance.mDataManager = dataManager;
  }

  public static void setGlideLoadCoverUtils(LiveSetupActivity instance,
      GlideLoadCoverUtils glideLoadCoverUtils) {
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }

  /**
   * The LiveManager goes into mLiveManager; the word connection appears only in the setter's name.
   */
  public static void setConnectionManager(LiveSetupActivity instance, LiveManager liveManager) {
    instance.mLiveManager = liveManager;
  }

  public static void setLiveDataManager(LiveSetupActivity instance, LiveDataManager liveDataManager)
  {
    instance.mLiveDataManager = liveDataManager;
  }

  public static void setClickThrottle(LiveSetupActivity instance, ClickThrottle clickUtil) {
    instance.mClickUtil = clickUtil;
  }

  public static void setLocalCache(LiveSetupActivity instance,
      PreferencesManager preferencesManager) {
    instance.mPreferencesManager = preferencesManager;
  }

  public static void setJumpRouter(LiveSetupActivity instance, SchemeRouter jumpRouter) {
    instance.jumpRouter = jumpRouter;
  }

  public static void setEventLogger(LiveSetupActivity instance, AnalyticsReporter eventLogger) {
    instance.eventLogger = eventLogger;
  }

  /**
   * Stores the adapter reference only. Anything that adapter needs has to be filled before it is
   * handed over, for example by ThemeAdapterFactory.createAdapter.
   */
  public static void setThemeAdapter(LiveSetupActivity instance, ThemeAdapter mThemeAdapter) {
    instance.mThemeAdapter = mThemeAdapter;
  }

  public static void setAdjustEngine(LiveSetupActivity instance,
      AdjustEventLogger adjustEventLogger) {
    instance.adjustEventLogger = adjustEventLogger;
  }

  public static void setSensitiveWordsFilter(LiveSetupActivity instance,
      SensitiveWordsFilter sensitiveWordsFilter) {
    instance.sensitiveWordsFilter = sensitiveWordsFilter;
  }
}
