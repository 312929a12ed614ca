/*
 * Although the class is named for video chat, every setter here targets a MoneyNotEnoughFragment.
 * The setters fill its payment helper, account store, remote config, live data manager and
 * analytics reporter. Each one is a single field assignment with no null check and no ordering
 * requirement.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videochat;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

public final class VideoChatInjector {
  public static void injectPaymentHelper(MoneyNotEnoughFragment instance,
      PaymentHelper paymentHelper) {
    instance.mPaymentHelper = paymentHelper;
  }

  /**
   * The AccountStore goes into a field named mRootStore.
   */
  public static void injectRootStore(MoneyNotEnoughFragment instance, AccountStore accountStore) {
    instance.mRootStore = accountStore;
  }

  public static void injectRemoteConfig(MoneyNotEnoughFragment instance,
      RemoteConfig remoteConfig) {
    instance.mRemoteConfig = remoteConfig;
  }

  public static void injectLiveDataManager(MoneyNotEnoughFragment instance,
      LiveDataManager liveDataManager) {
    instance.mLiveDataManager = liveDataManager;
  }

  public static void injectAnalyticsReporter(MoneyNotEnoughFragment instance,
      AnalyticsReporter analyticsReporter) {
    // The AnalyticsReporter is stored in a field whose name does not match its type. Code inside
    // the fragment that reports events reads it from that field.
    instance.castBoxEventLogger = analyticsReporter;
  }
}
