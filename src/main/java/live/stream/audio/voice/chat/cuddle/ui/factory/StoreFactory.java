/*
 * Dagger factory for TimeHelper. Every get call builds a new TimeHelper from whatever
 * storeProvider.get() returns at that moment, with no caching, and create just wraps the given
 * provider.
 */
package live.stream.audio.voice.chat.cuddle.ui.factory;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;

public final class StoreFactory implements Factory<TimeHelper> {
  private final Provider<AccountStore> storeProvider;

  public StoreFactory(Provider<AccountStore> storeProvider) {
    this.storeProvider = storeProvider;
  }

  @Override
  public TimeHelper get() {
    return newInstance();
  }

  public TimeHelper newInstance() {
    return new TimeHelper(storeProvider.get());
  }

  public static Factory<TimeHelper> create(Provider<AccountStore> storeProvider) {
    return new StoreFactory(storeProvider);
  }
}
