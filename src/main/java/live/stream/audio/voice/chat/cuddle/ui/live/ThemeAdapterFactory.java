/*
 * Builds ThemeAdapter instances for the dagger Factory contract. get delegates to createAdapter,
 * which constructs a bare adapter and then fills its four fields through ThemeAdapterInjector,
 * taking one value from each Provider. Each call produces a new adapter and asks each provider
 * once.
 */
package live.stream.audio.voice.chat.cuddle.ui.live;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class ThemeAdapterFactory implements Factory {
  private Provider<AccountStore> dataStore;

  private Provider<GlideLoadCoverUtils> imageLoader;

  private Provider<AnalyticsReporter> logger;

  private Provider<ClickThrottle> uiHelper;

  public ThemeAdapterFactory(
      Provider<AccountStore> dataStore,
      Provider<GlideLoadCoverUtils> imageLoader,
      Provider<AnalyticsReporter> logger,
      Provider<ClickThrottle> uiHelper) {
    this.dataStore = dataStore;
    this.imageLoader = imageLoader;
    this.logger = logger;
    this.uiHelper = uiHelper;
  }

  @Override
  public Object get() {
    return createAdapter();
  }

  /**
   * Construction has to come before the setters. If a provider throws, the half-filled adapter is
   * dropped and the exception reaches the caller.
   */
  public ThemeAdapter createAdapter() {
    ThemeAdapter themeAdapter = createEmptyAdapter();
    ThemeAdapterInjector.setDataStore(themeAdapter, dataStore.get());
    ThemeAdapterInjector.setImageLoader(themeAdapter, imageLoader.get());
    ThemeAdapterInjector.setLogger(themeAdapter, logger.get());
    ThemeAdapterInjector.setClickThrottle(themeAdapter, uiHelper.get());
    return themeAdapter;
  }

  public static ThemeAdapter createEmptyAdapter() {
    return new ThemeAdapter();
  }
}
