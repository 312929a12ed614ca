/*
 * Assembles a MultimediaStore from three collaborators, RemoteConfig, AppPreferences and
 * CacheManager. Each is pulled from its provider when get() runs and handed to
 * ApplicationModule.provideMultimediaStore in that fixed order. CuddleStoreFactory takes the same
 * three provider types plus a PreferencesManager to build an AccountStore.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.data.store.MultimediaStore;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

/**
 * Supplies MultimediaStore from ApplicationModule.provideMultimediaStore. The field names do not match
 * their types: audioEngineProvider yields RemoteConfig, and storeBackendProvider yields
 * CacheManager.
 */
public final class ChatStoreFactory implements Factory<MultimediaStore> {
    private final ApplicationModule module;
    private final Provider<RemoteConfig> audioEngineProvider;
    /**
     * The three collaborators are distinct types, so a reordering in the module call would be
     * caught by the compiler, unlike the interceptor slots in the client factories.
     */
    private final Provider<AppPreferences> localSettingsProvider;
    private final Provider<CacheManager> storeBackendProvider;

    @Override
    public MultimediaStore get() {
        return provideChatStore();
    }

    public ChatStoreFactory(ApplicationModule module, Provider<RemoteConfig> audioEngineProvider, Provider<AppPreferences> localSettingsProvider, Provider<CacheManager> storeBackendProvider) {
        this.module = module;
        this.audioEngineProvider = audioEngineProvider;
        this.localSettingsProvider = localSettingsProvider;
        this.storeBackendProvider = storeBackendProvider;
    }

    public MultimediaStore provideChatStore() {
        // Providers run in argument order, RemoteConfig first. A null store throws
        // NullPointerException via checkNotNull.
        return Preconditions.checkNotNull(this.module.provideMultimediaStore(this.audioEngineProvider.get(), this.localSettingsProvider.get(), this.storeBackendProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MultimediaStore> create(ApplicationModule module, Provider<RemoteConfig> audioEngineProvider, Provider<AppPreferences> localSettingsProvider, Provider<CacheManager> storeBackendProvider) {
        return new ChatStoreFactory(module, audioEngineProvider, localSettingsProvider, storeBackendProvider);
    }
}
