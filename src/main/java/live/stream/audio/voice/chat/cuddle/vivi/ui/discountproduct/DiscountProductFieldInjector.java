/*
 * Static setters that each write one collaborator straight into a field of a
 * DiscountProductFragment, so the fragment can be filled after it has been built. The setters read
 * nothing and share no state. Each one only overwrites the field it targets, so they can be called
 * in any order. They assign the fields directly from another class, so none of those fields can be
 * private in the fragment.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.discountproduct;

import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;

/** Field setters for {@link DiscountProductFragment}. */
public final class DiscountProductFieldInjector {

  public static void setLiveDataManager(DiscountProductFragment instance, LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }

  public static void setDataStore(
      DiscountProductFragment instance, live.stream.audio.voice.chat.cuddle.data.store.AccountStore rootStore) {
    instance.mRootStore = rootStore;
  }

  public static void setIapManager(DiscountProductFragment instance, PaymentHelper paymentHelper) {
    instance.mPaymentHelper = paymentHelper;
  }

  /**
   * The method name differs from its target: this fills the fragment's mRemoteConfig field.
   */
  public static void setEngineService(
      DiscountProductFragment instance, live.stream.audio.voice.chat.cuddle.engine.RemoteConfig remoteConfig) {
    instance.mRemoteConfig = remoteConfig;
  }

  public static void setAdjustTracker(
      DiscountProductFragment instance,
      live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger adjustEventLogger) {
    instance.adjustEventLogger = adjustEventLogger;
  }

  /**
   * The parameter is an AnalyticsReporter, but the field it fills is named castBoxEventLogger.
   * MatchVideoFieldInjector uses the same pairing.
   */
  public static void setAnalyticsReporter(
      DiscountProductFragment instance,
      live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter analyticsReporter) {
    instance.castBoxEventLogger = analyticsReporter;
  }

}
