/*
 * Static setters that give a TipsDialogFragment its remote config, live data manager, account
 * store, payment helper and event logger. Each one writes one field by direct assignment with no
 * null check. None of them depends on another having run first.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.tips;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;

public final class TipsInjector {
  public static void injectRemoteConfig(TipsDialogFragment instance, RemoteConfig remoteConfig) {
    instance.remoteConfig = remoteConfig;
  }

  public static void injectLiveDataManager(TipsDialogFragment instance,
      LiveDataManager liveDataManager) {
    instance.liveDataManager = liveDataManager;
  }

  public static void injectRootStore(TipsDialogFragment instance, AccountStore accountStore) {
    // The AccountStore is kept in the fragment's rootStore field, which is the name code inside
    // the fragment must use.
    instance.rootStore = accountStore;
  }

  public static void injectPaymentHelper(TipsDialogFragment instance,
      PaymentHelper paymentHelper) {
    instance.paymentHelper = paymentHelper;
  }

  public static void injectAdjustEventLogger(TipsDialogFragment instance,
      AdjustEventLogger adjustEventLogger) {
    instance.adjustEventLogger = adjustEventLogger;
  }
}
