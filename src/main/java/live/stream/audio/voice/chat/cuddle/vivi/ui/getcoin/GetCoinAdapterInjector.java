/*
 * Static setters that GetCoinAdapterFactory.createGetCoinAdapter calls in turn, each writing one
 * collaborator into a GetCoinAdapter field. They keep no state and do not check their arguments,
 * so the order of the factory's calls has no effect on the finished adapter.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

/** Field setters for {@link GetCoinAdapter}. */
public final class GetCoinAdapterInjector {

  /**
   * The setter name says DataStore, but the value is an AccountStore and it is stored in
   * mRootStore.
   */
  public static void setDataStore(GetCoinAdapter instance, AccountStore rootStore) {
    instance.mRootStore = rootStore;
  }

  public static void setClickThrottle(GetCoinAdapter instance, ClickThrottle clickUtil) {
    instance.mClickUtil = clickUtil;
  }

  public static void setLiveDataManager(GetCoinAdapter instance, LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }

  /**
   * Both logger setters take AnalyticsReporter. This one fills mCastBoxEventLogger,
   * setSecondaryLogger fills mEventLogger, and the factory calls both.
   */
  public static void setLogger(GetCoinAdapter instance, AnalyticsReporter analyticsReporter) {
    instance.mCastBoxEventLogger = analyticsReporter;
  }

  public static void setSecondaryLogger(GetCoinAdapter instance, AnalyticsReporter eventLogger) {
    instance.mEventLogger = eventLogger;
  }

}
