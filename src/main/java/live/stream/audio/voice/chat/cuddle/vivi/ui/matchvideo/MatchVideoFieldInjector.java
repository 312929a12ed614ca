/*
 * Static setters for a MatchNomoneyFragment that mirror DiscountProductFieldInjector, with the
 * same six method names, parameter types and target field names. Each setter assigns one argument
 * to one field. No state is kept and nothing is validated, so the order of calls does not matter.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.matchvideo;

import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;

/** Field setters for {@link MatchNomoneyFragment}. */
public final class MatchVideoFieldInjector {

  public static void setLiveDataManager(MatchNomoneyFragment instance, LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }

  public static void setDataStore(
      MatchNomoneyFragment instance, live.stream.audio.voice.chat.cuddle.data.store.AccountStore rootStore) {
    instance.mRootStore = rootStore;
  }

  public static void setIapManager(
      MatchNomoneyFragment instance, PaymentHelper paymentHelper) {
    instance.mPaymentHelper = paymentHelper;
  }

  /**
   * As in DiscountProductFieldInjector, the name setEngineService does not match its target, which
   * is mRemoteConfig.
   */
  public static void setEngineService(
      MatchNomoneyFragment instance, live.stream.audio.voice.chat.cuddle.engine.RemoteConfig remoteConfig) {
    instance.mRemoteConfig = remoteConfig;
  }

  public static void setAdjustTracker(
      MatchNomoneyFragment instance,
      live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger adjustEventLogger) {
    instance.adjustEventLogger = adjustEventLogger;
  }

  public static void setAnalyticsReporter(
      MatchNomoneyFragment instance,
      live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter analyticsReporter) {
    instance.castBoxEventLogger = analyticsReporter;
  }

}
