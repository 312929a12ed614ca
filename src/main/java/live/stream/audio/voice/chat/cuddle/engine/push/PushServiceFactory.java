/*
 * Builds PushNotificationManager for injection. The constructor receives the Context and
 * AccountStore; RemoteConfig, AppPreferences and NotificationCache are then assigned through
 * PushServiceInjector. Every get pulls fresh values from all five providers and returns a new
 * manager. Note the renaming: the RemoteConfig comes from engineProvider and lands in
 * remoteConfig, and AppPreferences lands in preferencesHelper.
 */
package live.stream.audio.voice.chat.cuddle.engine.push;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

public final class PushServiceFactory implements Factory<PushNotificationManager> {
  private final Provider<Context> contextProvider;
  private final Provider<AccountStore> storeProvider;
  private final Provider<RemoteConfig> engineProvider;
  private final Provider<AppPreferences> localConfigProvider;
  private final Provider<NotificationCache> helperProvider;

  public PushServiceFactory(
      Provider<Context> contextProvider,
      Provider<AccountStore> storeProvider,
      Provider<RemoteConfig> engineProvider,
      Provider<AppPreferences> localConfigProvider,
      Provider<NotificationCache> helperProvider) {
    this.contextProvider = contextProvider;
    this.storeProvider = storeProvider;
    this.engineProvider = engineProvider;
    this.localConfigProvider = localConfigProvider;
    this.helperProvider = helperProvider;
  }

  @Override
  public PushNotificationManager get() {
    return newInstance();
  }

  public PushNotificationManager newInstance() {
    // Only the Context and the account store are available while the constructor runs. The other
    // three fields are null until the injector calls below return.
    PushNotificationManager pushNotificationManager = new PushNotificationManager(contextProvider.get(), storeProvider.get());
    // Each call writes a different field, so their order does not matter to this code.
    PushServiceInjector.injectEngine(pushNotificationManager, engineProvider.get());
    PushServiceInjector.injectLocalConfig(pushNotificationManager, localConfigProvider.get());
    PushServiceInjector.injectHelper(pushNotificationManager, helperProvider.get());
    return pushNotificationManager;
  }

  public static Factory<PushNotificationManager> create(Provider<Context> contextProvider,
      Provider<AccountStore> storeProvider, Provider<RemoteConfig> engineProvider,
      Provider<AppPreferences> localConfigProvider, Provider<NotificationCache> helperProvider) {
    // Each call returns a new factory, unlike PushHelperFactory, which shares one instance.
    return new PushServiceFactory(contextProvider, storeProvider, engineProvider, localConfigProvider, helperProvider);
  }
}
