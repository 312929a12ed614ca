/*
 * Builds an AccountStore by fetching RemoteConfig, AppPreferences, CacheManager and
 * PreferencesManager from their providers and passing them, in that order, to
 * ApplicationModule.provideRootStore. get() forwards to provideCuddleStore, and nothing is stored
 * between calls, so each get() asks the module again. The first three inputs match those of
 * ChatStoreFactory.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;

public final class CuddleStoreFactory implements Factory<AccountStore> {
    private final ApplicationModule module;
    /**
     * Named audioEngineProvider but typed RemoteConfig. The type, not the name, decides what is
     * injected.
     */
    private final Provider<RemoteConfig> audioEngineProvider;
    private final Provider<AppPreferences> localSettingsProvider;
    /**
     * Named storeBackendProvider, yet it yields CacheManager.
     */
    private final Provider<CacheManager> storeBackendProvider;
    /**
     * Yields PreferencesManager, a separate type from the AppPreferences in localSettingsProvider.
     */
    private final Provider<PreferencesManager> localStoreProvider;

    @Override
    public AccountStore get() {
        return provideCuddleStore();
    }

    public CuddleStoreFactory(ApplicationModule module, Provider<RemoteConfig> audioEngineProvider, Provider<AppPreferences> localSettingsProvider, Provider<CacheManager> storeBackendProvider, Provider<PreferencesManager> localStoreProvider) {
        this.module = module;
        this.audioEngineProvider = audioEngineProvider;
        this.localSettingsProvider = localSettingsProvider;
        this.storeBackendProvider = storeBackendProvider;
        this.localStoreProvider = localStoreProvider;
    }

    public AccountStore provideCuddleStore() {
        // All four providers are queried left to right before the module runs. A null AccountStore
        // throws NullPointerException with the quoted message.
        return Preconditions.checkNotNull(this.module.provideRootStore(this.audioEngineProvider.get(), this.localSettingsProvider.get(), this.storeBackendProvider.get(), this.localStoreProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<AccountStore> create(ApplicationModule module, Provider<RemoteConfig> audioEngineProvider, Provider<AppPreferences> localSettingsProvider, Provider<CacheManager> storeBackendProvider, Provider<PreferencesManager> localStoreProvider) {
        return new CuddleStoreFactory(module, audioEngineProvider, localSettingsProvider, storeBackendProvider, localStoreProvider);
    }
}
