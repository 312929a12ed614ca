/*
 * Dagger factory that builds a DataManager from nine injected providers. The constructor only
 * stores the providers. Each get() asks every provider for a value at that moment and passes the
 * results, in a fixed order, to a new DataManager. Whether the dependencies are shared or fresh
 * therefore depends on each provider's own binding, not on this class. create() is a static
 * shorthand for the constructor.
 */
package live.stream.audio.voice.chat.cuddle.engine;

import dagger.internal.Factory;

import fm.castbox.net.ip.LocationApi;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.api.CastboxApi;
import live.stream.audio.voice.chat.cuddle.data.api.SyncApi;
import live.stream.audio.voice.chat.cuddle.data.api.UploadApi;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

/**
 * Holds no cached instance itself, so each get() builds a separate DataManager unless whoever uses
 * this factory caches the result.
 */
public final class MainStoreFactory implements Factory<DataManager> {

    private final Provider<CastboxApi> castboxApiProvider;

    private final Provider<AppPreferences> localEngineProvider;

    private final Provider<AccountStore> accountStoreProvider;

    private final Provider<UploadApi> uploadApiProvider;

    private final Provider<SyncApi> syncApiProvider;

    /**
     * Despite its name, this provider supplies the EventBus passed as DataManager's sixth
     * argument.
     */
    private final Provider<EventBus> settingsProvider;

    /**
     * Supplies the RemoteConfig passed as the seventh argument.
     */
    private final Provider<RemoteConfig> castboxRemoteConfigProvider;

    private final Provider<LiveDataManager> liveDataManagerProvider;

    /**
     * Supplies the LocationApi passed as the last argument.
     */
    private final Provider<LocationApi> locationApiProvider;


    /**
     * Stores the providers without calling them, so nothing is resolved until get() runs.
     */
    public MainStoreFactory(Provider<CastboxApi> castboxApiProvider,
                            Provider<AppPreferences> localEngineProvider,
                            Provider<AccountStore> accountStoreProvider,
                            Provider<UploadApi> uploadApiProvider,
                            Provider<SyncApi> syncApiProvider,
                            Provider<EventBus> settingsProvider,
                            Provider<RemoteConfig> castboxRemoteConfigProvider,
                            Provider<LiveDataManager> liveDataManagerProvider,
                            Provider<LocationApi> locationApiProvider) {
        this.castboxApiProvider = castboxApiProvider;
        this.localEngineProvider = localEngineProvider;
        this.accountStoreProvider = accountStoreProvider;
        this.uploadApiProvider = uploadApiProvider;
        this.syncApiProvider = syncApiProvider;
        this.settingsProvider = settingsProvider;
        this.castboxRemoteConfigProvider = castboxRemoteConfigProvider;
        this.liveDataManagerProvider = liveDataManagerProvider;
        this.locationApiProvider = locationApiProvider;
    }

    @Override
    public DataManager get() {
        // Calls every provider on each invocation; the argument order must match DataManager's
        // constructor parameter order.
        return new DataManager(
                castboxApiProvider.get(),
                localEngineProvider.get(),
                accountStoreProvider.get(),
                uploadApiProvider.get(),
                syncApiProvider.get(),
                settingsProvider.get(),
                castboxRemoteConfigProvider.get(),
                liveDataManagerProvider.get(),
                locationApiProvider.get());
    }

    /**
     * Static entry point equal to calling the constructor, returning the factory through the
     * Factory interface.
     */
    public static Factory<DataManager> create(
            Provider<CastboxApi> castboxApiProvider,
            Provider<AppPreferences> localEngineProvider,
            Provider<AccountStore> accountStoreProvider,
            Provider<UploadApi> uploadApiProvider,
            Provider<SyncApi> syncApiProvider,
            Provider<EventBus> settingsProvider,
            Provider<RemoteConfig> castboxRemoteConfigProvider,
            Provider<LiveDataManager> liveDataManagerProvider,
            Provider<LocationApi> locationApiProvider) {
        return new MainStoreFactory(
                castboxApiProvider,
                localEngineProvider,
                accountStoreProvider,
                uploadApiProvider,
                syncApiProvider,
                settingsProvider,
                castboxRemoteConfigProvider,
                liveDataManagerProvider,
                locationApiProvider);
    }
}
