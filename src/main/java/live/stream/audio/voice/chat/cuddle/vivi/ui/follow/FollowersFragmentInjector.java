/*
 * Static setters that fill five fields of a FollowersFragment. Each setter writes one argument
 * into one field, with no checks and no shared state, so the order of calls does not matter.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.follow;

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;

/** Field setters for {@link FollowersFragment}. */
public final class FollowersFragmentInjector {

  /**
   * FollowAdapterFactory builds a FollowAdapter with both its AccountStore and its image loader
   * already set, so an adapter from that factory is complete before it reaches this field.
   */
  public static void setFollowAdapter(FollowersFragment instance, FollowAdapter followAdapter) {
    instance.mAdapter = followAdapter;
  }

  public static void setLiveDataManager(FollowersFragment instance, LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }

  /**
   * The method name differs from its target: this fills mPreferencesManager.
   */
  public static void setLocalCache(
      FollowersFragment instance,
      live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager preferencesManager) {
    instance.mPreferencesManager = preferencesManager;
  }

  public static void setEventLogger(
      FollowersFragment instance,
      live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter eventLogger) {
    instance.mEventLogger = eventLogger;
  }

  public static void setAdjustTracker(
      FollowersFragment instance,
      live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger adjustEventLogger) {
    instance.adjustEventLogger = adjustEventLogger;
  }

}
