/*
 * A Dagger factory that builds WebViewJsInterface objects. It holds six providers. On each request
 * it creates a new instance, takes one value from every provider and writes each value in through
 * WebViewPresenterInjector. createPresenter skips all of that and returns an instance with no
 * dependencies set.
 */
package live.stream.audio.voice.chat.cuddle.ui.web;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

/**
 * Implements the raw Factory type, so get() is declared to return Object rather than
 * WebViewJsInterface.
 */
public final class WebViewPresenterFactory implements dagger.internal.Factory {

  private Provider<AccountStore> sessionStoreProvider;

  private Provider<PaymentHelper> iapProvider;

  /**
   * Supplies the DataManager passed to setDataManager.
   */
  private Provider<DataManager> appEventTrackerProvider;

  private Provider<AppPreferences> localStoreProvider;

  /**
   * Supplies the AnalyticsReporter passed to setEventLogger.
   */
  private Provider<AnalyticsReporter> errorLoggerProvider;

  private Provider<LiveDataManager> liveDataManagerProvider;

  public WebViewPresenterFactory(
      Provider<AccountStore> sessionStoreProvider,
      Provider<PaymentHelper> iapProvider,
      Provider<DataManager> appEventTrackerProvider,
      Provider<AppPreferences> localStoreProvider,
      Provider<AnalyticsReporter> errorLoggerProvider,
      Provider<LiveDataManager> liveDataManagerProvider) {
    this.sessionStoreProvider = sessionStoreProvider;
    this.iapProvider = iapProvider;
    this.appEventTrackerProvider = appEventTrackerProvider;
    this.localStoreProvider = localStoreProvider;
    this.errorLoggerProvider = errorLoggerProvider;
    this.liveDataManagerProvider = liveDataManagerProvider;
  }

  @Override public Object get() {
    return provideInstance();
  }

  /**
   * Every call builds a new instance and queries each provider again, so whether dependencies are
   * shared depends on how the providers are scoped.
   */
  public WebViewJsInterface provideInstance() {
    WebViewJsInterface instance = new WebViewJsInterface();
    WebViewPresenterInjector.setRootStore(instance, sessionStoreProvider.get());
    WebViewPresenterInjector.setPaymentHelper(instance, iapProvider.get());
    WebViewPresenterInjector.setDataManager(instance, appEventTrackerProvider.get());
    WebViewPresenterInjector.setPreferencesHelper(instance, localStoreProvider.get());
    WebViewPresenterInjector.setEventLogger(instance, errorLoggerProvider.get());
    WebViewPresenterInjector.setLiveDataManager(instance, liveDataManagerProvider.get());
    return instance;
  }

  /**
   * The returned object has all six dependency fields unset until the injector setters are called
   * on it.
   */
  public static WebViewJsInterface createPresenter() {
    return new WebViewJsInterface();
  }
}
