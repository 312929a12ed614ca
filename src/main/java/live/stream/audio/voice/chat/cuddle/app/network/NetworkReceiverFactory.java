/*
 * Creates NetworkReceiver instances for dependency injection. get() calls the empty constructor
 * and then fills the five @Inject fields through NetworkReceiverInjector: context, account store,
 * preferences, data manager and event bus. It takes one value from each provider per call. Because
 * the fields are set after construction, they are null inside the receiver's constructor and only
 * usable once get() returns.
 */
package live.stream.audio.voice.chat.cuddle.app.network;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

public final class NetworkReceiverFactory implements Factory<NetworkReceiver> {
  private final Provider<Context> contextProvider;

  private final Provider<AccountStore> storeProvider;

  private final Provider<AppPreferences> localEngineProvider;

  private final Provider<DataManager> engineProvider;

  private final Provider<EventBus> helperProvider;

  public NetworkReceiverFactory(
      Provider<Context> contextProvider,
      Provider<AccountStore> storeProvider,
      Provider<AppPreferences> localEngineProvider,
      Provider<DataManager> engineProvider,
      Provider<EventBus> helperProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.localEngineProvider = localEngineProvider;
    this.engineProvider = engineProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public NetworkReceiver get() {
    // Field injection has to follow construction; register() and onReceive read context and
    // localEngine, which stay null if this step is skipped.
    NetworkReceiver instance = new NetworkReceiver();
    NetworkReceiverInjector.setContext(instance, contextProvider.get());
    NetworkReceiverInjector.setStore(instance, storeProvider.get());
    NetworkReceiverInjector.setLocalEngine(instance, localEngineProvider.get());
    NetworkReceiverInjector.setEngine(instance, engineProvider.get());
    NetworkReceiverInjector.setHelper(instance, helperProvider.get());
    return instance;
  }

  public static Factory<NetworkReceiver> create(
      Provider<Context> contextProvider,
      Provider<AccountStore> storeProvider,
      Provider<AppPreferences> localEngineProvider,
      Provider<DataManager> engineProvider,
      Provider<EventBus> helperProvider) {
    // Providers are only stored here; each is first queried when get() runs.
    return new NetworkReceiverFactory(contextProvider, storeProvider, localEngineProvider, engineProvider, helperProvider);
  }
}
