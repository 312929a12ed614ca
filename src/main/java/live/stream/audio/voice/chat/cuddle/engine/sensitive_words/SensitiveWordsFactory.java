/*
 * Builds a SensitiveWordsFilter from an account store and a live data manager, both held behind
 * javax.inject providers. Neither dependency is fetched until get() or provide() runs, and each
 * call constructs a new filter.
 */
package live.stream.audio.voice.chat.cuddle.engine.sensitive_words;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;

public final class SensitiveWordsFactory implements dagger.internal.Factory<SensitiveWordsFilter> {
  private final Provider<AccountStore> store;

  private final Provider<LiveDataManager> liveDataManager;

  public SensitiveWordsFactory(
      Provider<AccountStore> store, Provider<LiveDataManager> liveDataManager) {
    this.store = store;
    this.liveDataManager = liveDataManager;
  }

  @Override
  public SensitiveWordsFilter get() {
    return provide();
  }

  /**
   * Calls get() on both providers at this moment, so whether filters share instances depends on
   * how those providers are scoped.
   */
  public SensitiveWordsFilter provide() {
    return new SensitiveWordsFilter(store.get(), liveDataManager.get());
  }

  public static dagger.internal.Factory<SensitiveWordsFilter> create(Provider<AccountStore> store, Provider<LiveDataManager> liveDataManager) {
    return new SensitiveWordsFactory(store, liveDataManager);
  }
}
