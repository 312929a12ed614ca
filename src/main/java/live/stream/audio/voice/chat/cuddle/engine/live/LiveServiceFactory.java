/*
 * Builds a LiveEngineWrapper, not a LiveService, from nine injected providers. get() goes through
 * provideInstance(), which pulls one value from each provider at call time and hands them to the
 * LiveEngineWrapper constructor, so every call creates a new wrapper. The field names do not match
 * the types they hold: engineProvider supplies RemoteConfig, localDataSourceProvider supplies
 * PreferencesManager, uiControllerProvider supplies TimeHelper, utilsProvider supplies EventBus
 * and eventLoggerProvider supplies AnalyticsReporter.
 */
package live.stream.audio.voice.chat.cuddle.engine.live;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.ui.factory.TimeHelper;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

public final class LiveServiceFactory implements Factory {
    private final Provider<RemoteConfig> engineProvider;
    private final Provider<PreferencesManager> localDataSourceProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AccountStore> dataStoreProvider;
    private final Provider<AnalyticsReporter> eventLoggerProvider;
    private final Provider<EventBus> utilsProvider;
    /**
     * Supplies the eighth LiveEngineWrapper argument and is read afresh on each provideInstance()
     * call.
     */
    private final Provider<Boolean> booleanProvider;
    private final Provider<TimeHelper> uiControllerProvider;
    private final Provider<LiveDataManager> liveDataManagerProvider;

    @Override
    public Object get() {
        return provideInstance();
    }

    /**
     * The parameter order is context, account store, LiveDataManager, RemoteConfig,
     * PreferencesManager, TimeHelper, EventBus, Boolean, AnalyticsReporter. provideInstance()
     * passes the values to LiveEngineWrapper in this same order, so the two lists must change
     * together.
     */
    public LiveServiceFactory(Provider<Context> provider, Provider<AccountStore> provider2, Provider<LiveDataManager> provider3, Provider<RemoteConfig> provider4, Provider<PreferencesManager> provider5, Provider<TimeHelper> provider6, Provider<EventBus> provider7, Provider<Boolean> provider8, Provider<AnalyticsReporter> provider9) {
        this.contextProvider = provider;
        this.dataStoreProvider = provider2;
        this.liveDataManagerProvider = provider3;
        this.engineProvider = provider4;
        this.localDataSourceProvider = provider5;
        this.uiControllerProvider = provider6;
        this.utilsProvider = provider7;
        this.booleanProvider = provider8;
        this.eventLoggerProvider = provider9;
    }


    public LiveEngineWrapper provideInstance() {
        return new LiveEngineWrapper(this.contextProvider.get(), this.dataStoreProvider.get(), this.liveDataManagerProvider.get(), this.engineProvider.get(), this.localDataSourceProvider.get(), this.uiControllerProvider.get(), this.utilsProvider.get(), this.booleanProvider.get(), this.eventLoggerProvider.get());
    }


    /**
     * Only wraps the providers, and nothing is resolved until get() is called.
     */
    public static Factory<LiveEngineWrapper> create(Provider<Context> provider, Provider<AccountStore> provider2, Provider<LiveDataManager> provider3, Provider<RemoteConfig> provider4, Provider<PreferencesManager> provider5, Provider<TimeHelper> provider6, Provider<EventBus> provider7, Provider<Boolean> provider8, Provider<AnalyticsReporter> provider9) {
        return new LiveServiceFactory(provider, provider2, provider3, provider4, provider5, provider6, provider7, provider8, provider9);
    }
}
