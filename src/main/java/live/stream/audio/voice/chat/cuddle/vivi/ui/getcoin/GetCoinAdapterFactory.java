/*
 * Builds GetCoinAdapter instances for Dagger: get() delegates to createGetCoinAdapter, which calls
 * the no-argument constructor and then fills five fields through GetCoinAdapterInjector. The four
 * providers are fixed at construction. Each provider is queried once per adapter, except
 * loggerProvider, which is queried twice.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

/** Factory for {@link GetCoinAdapter}. */
public final class GetCoinAdapterFactory implements dagger.internal.Factory {
  private Provider<LiveDataManager> liveDataManagerProvider;

  private Provider<AccountStore> dataStoreProvider;

  private Provider<AnalyticsReporter> loggerProvider;

  private Provider<ClickThrottle> uiHelperProvider;

  public GetCoinAdapterFactory(
      Provider<LiveDataManager> liveDataManagerProvider,
      Provider<AccountStore> dataStoreProvider,
      Provider<AnalyticsReporter> loggerProvider,
      Provider<ClickThrottle> uiHelperProvider) {
    this.liveDataManagerProvider = liveDataManagerProvider;
    this.dataStoreProvider = dataStoreProvider;
    this.loggerProvider = loggerProvider;
    this.uiHelperProvider = uiHelperProvider;
  }

  @Override
  public Object get() {
    return createGetCoinAdapter();
  }

  public GetCoinAdapter createGetCoinAdapter() {
    // The constructor takes no dependencies, so no injected field is set until the injector calls
    // below run, and the constructor cannot use any of them.
    GetCoinAdapter instance = newGetCoinAdapter();
    GetCoinAdapterInjector.setDataStore(instance, dataStoreProvider.get());
    GetCoinAdapterInjector.setClickThrottle(instance, uiHelperProvider.get());
    GetCoinAdapterInjector.setLiveDataManager(instance, liveDataManagerProvider.get());
    GetCoinAdapterInjector.setLogger(instance, loggerProvider.get());
    // A second loggerProvider.get() call is made here. Whether mCastBoxEventLogger and
    // mEventLogger end up holding the same object depends on how that provider is scoped.
    GetCoinAdapterInjector.setSecondaryLogger(instance, loggerProvider.get());
    return instance;
  }

  public static GetCoinAdapter newGetCoinAdapter() {
    return new GetCoinAdapter();
  }
}
