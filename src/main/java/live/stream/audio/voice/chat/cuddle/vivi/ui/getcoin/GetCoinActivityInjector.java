/*
 * Static setters that fill six collaborator fields of a GetCoinActivity: its adapter, two data
 * managers, preferences, click throttle and payment helper. Each one overwrites a single field and
 * touches nothing else, so the calls can come in any order.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin;

import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

/** Field setters for {@link GetCoinActivity}. */
public final class GetCoinActivityInjector {

  /**
   * GetCoinAdapterFactory.createGetCoinAdapter returns an adapter whose five injected fields are
   * already filled, so such an adapter can be passed here.
   */
  public static void setAdapter(GetCoinActivity instance, GetCoinAdapter adapter) {
    instance.mMyGetCoinAdapter = adapter;
  }

  public static void setLiveDataManager(GetCoinActivity instance, LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }

  /**
   * The method name differs from its target: this fills mDataManager with a DataManager.
   */
  public static void setEngineHelper(
      GetCoinActivity instance, live.stream.audio.voice.chat.cuddle.engine.DataManager dataManager) {
    instance.mDataManager = dataManager;
  }

  public static void setLocalCache(
      GetCoinActivity instance,
      live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager preferencesManager) {
    instance.mPreferencesManager = preferencesManager;
  }

  public static void setClickThrottle(GetCoinActivity instance, ClickThrottle clickUtil) {
    instance.mClickUtil = clickUtil;
  }

  public static void setIapManager(
      GetCoinActivity instance, PaymentHelper paymentHelper) {
    instance.mPaymentHelper = paymentHelper;
  }

}
