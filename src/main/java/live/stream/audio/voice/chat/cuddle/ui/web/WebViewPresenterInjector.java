/*
 * Static setters that assign each dependency into a package-visible field of WebViewJsInterface.
 * WebViewPresenterFactory.provideInstance calls each one once per instance it builds. No setter
 * checks for null, and calling one again overwrites the earlier value.
 */
package live.stream.audio.voice.chat.cuddle.ui.web;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

public final class WebViewPresenterInjector {

  /**
   * Receives the AccountStore that the factory takes from sessionStoreProvider.
   */
  public static void setRootStore(WebViewJsInterface injectable, AccountStore beanInstance) {
    injectable.rootStore = beanInstance;
  }

  public static void setPaymentHelper(WebViewJsInterface injectable, PaymentHelper beanInstance) {
    injectable.paymentHelper = beanInstance;
  }

  public static void setDataManager(WebViewJsInterface injectable, DataManager beanInstance) {
    injectable.dataManager = beanInstance;
  }

  public static void setPreferencesHelper(WebViewJsInterface injectable,
      AppPreferences beanInstance) {
    injectable.preferencesHelper = beanInstance;
  }

  public static void setEventLogger(WebViewJsInterface injectable, AnalyticsReporter beanInstance) {
    injectable.eventLogger = beanInstance;
  }

  public static void setLiveDataManager(WebViewJsInterface injectable,
      LiveDataManager beanInstance) {
    injectable.liveDataManager = beanInstance;
  }
}
