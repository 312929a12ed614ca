/*
 * Static setters that each copy one dependency into its own field of a PersonalProfileActivity.
 * The dependencies are the account store, cache manager, analytics reporter, live data manager,
 * the photo and video adapters, event logger, preferences manager, image-loading helper and click
 * throttle. No state is shared between the setters, so they can run in any order. Each one is a
 * single assignment with no null check, so a null argument is stored as is.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class PersonalProfileInjector {
  public static void injectAccountStore(PersonalProfileActivity instance, AccountStore accountStore) {
    instance.accountStore = accountStore;
  }

  public static void injectCacheManager(PersonalProfileActivity instance, CacheManager cacheManager) {
    instance.cacheManager = cacheManager;
  }

  public static void injectAnalyticsReporter(PersonalProfileActivity instance, AnalyticsReporter analyticsReporter) {
    instance.analyticsReporter = analyticsReporter;
  }

  public static void injectLiveDataManager(PersonalProfileActivity instance, LiveDataManager liveDataManager) {
    instance.liveDataManager = liveDataManager;
  }

  /**
   * ProfilePhotoAdapterFactory.createAdapter returns an adapter that already holds a
   * GlideLoadCoverUtils, while newProfilePhotoAdapter returns one without it. Which of the two is
   * passed here decides whether the adapter's own field is set.
   */
  public static void injectProfilePhotoAdapter(PersonalProfileActivity instance,
      ProfilePhotoAdapter profilePhotoAdapter) {
    instance.profilePhotoAdapter = profilePhotoAdapter;
  }

  public static void injectProfileVideoAdapter(PersonalProfileActivity instance,
      ProfileVideoAdapter profileVideoAdapter) {
    // The same choice applies here. ProfileVideoAdapterFactory.createAdapter fills the adapter's
    // GlideLoadCoverUtils, but newProfileVideoAdapter does not.
    instance.profileVideoAdapter = profileVideoAdapter;
  }

  public static void injectAdjustEventLogger(PersonalProfileActivity instance,
      AdjustEventLogger adjustEventLogger) {
    instance.adjustEventLogger = adjustEventLogger;
  }

  public static void injectPreferencesManager(PersonalProfileActivity instance,
      PreferencesManager preferencesManager) {
    instance.preferencesManager = preferencesManager;
  }

  public static void injectGlideLoadCoverUtils(PersonalProfileActivity instance,
      GlideLoadCoverUtils glideLoadCoverUtils) {
    // The activity keeps its own GlideLoadCoverUtils reference, separate from the ones the photo
    // and video adapters hold. Whether these are the same object depends on what the caller
    // passes.
    instance.glideLoadCoverUtils = glideLoadCoverUtils;
  }

  public static void injectClickThrottle(PersonalProfileActivity instance,
      ClickThrottle clickThrottle) {
    instance.clickThrottle = clickThrottle;
  }
}
