/*
 * Dagger Factory that builds a SchemeRouter by pulling each of its nine constructor arguments from
 * a Provider. Nothing is fetched when the factory is made; every get() resolves the providers at
 * that moment and constructs a new router. get() itself caches nothing, so keeping a single
 * instance depends on whoever calls it.
 */
package live.stream.audio.voice.chat.cuddle.engine.deeplink;

import android.app.Application;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.logger.ContentEventLogger;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

/**
 * Final and stateless apart from the providers, so one factory can serve any number of get()
 * calls.
 */
public final class SchemeRouterFactory implements Factory<SchemeRouter> {
    private final Provider<Boolean> useWebappProvider;
    private final Provider<live.stream.audio.voice.chat.cuddle.engine.DataManager> configProvider;
    private final Provider<AccountStore> accountStoreProvider;
    private final Provider<AnalyticsReporter> eventLoggerProvider;
    private final Provider<ContentEventLogger> statLoggerProvider;
    private final Provider<CacheManager> preferenceStoreProvider;
    private final Provider<AppPreferences> localStoreProvider;
    private final Provider<EventBus> eventBusProvider;
    private final Provider<Application> applicationProvider;

    /**
     * Keeps the providers unresolved; their values are fetched only in createRouter.
     */
    public SchemeRouterFactory(Provider<Boolean> useWebappProvider,
                               Provider<live.stream.audio.voice.chat.cuddle.engine.DataManager> configProvider,
                               Provider<AccountStore> accountStoreProvider,
                               Provider<AnalyticsReporter> eventLoggerProvider,
                               Provider<ContentEventLogger> statLoggerProvider,
                               Provider<CacheManager> preferenceStoreProvider,
                               Provider<AppPreferences> localStoreProvider,
                               Provider<EventBus> eventBusProvider,
                               Provider<Application> applicationProvider) {

        this.useWebappProvider = useWebappProvider;
        this.configProvider = configProvider;
        this.accountStoreProvider = accountStoreProvider;
        this.eventLoggerProvider = eventLoggerProvider;
        this.statLoggerProvider = statLoggerProvider;
        this.preferenceStoreProvider = preferenceStoreProvider;
        this.localStoreProvider = localStoreProvider;
        this.eventBusProvider = eventBusProvider;
        this.applicationProvider = applicationProvider;

    }

    /**
     * Delegates to createRouter, so each call yields a separate SchemeRouter.
     */
    @Override
    public SchemeRouter get() {

        return createRouter();
    }

    /**
     * The argument order must match the SchemeRouter constructor: debug flag, DataManager,
     * AccountStore, AnalyticsReporter, ContentEventLogger, CacheManager, AppPreferences, EventBus,
     * then Application.
     */
    public SchemeRouter createRouter() {

        return new SchemeRouter(useWebappProvider.get(),
                configProvider.get(),
                accountStoreProvider.get(),
                eventLoggerProvider.get(),
                statLoggerProvider.get(),
                preferenceStoreProvider.get(),
                localStoreProvider.get(),
                eventBusProvider.get(),
                applicationProvider.get());
    }

    /**
     * Static entry point with the same parameter order as the constructor; it only wraps the
     * providers and returns the factory as Factory<SchemeRouter>.
     */
    public static Factory<SchemeRouter> create(Provider<Boolean> useWebappProvider,
                                               Provider<live.stream.audio.voice.chat.cuddle.engine.DataManager> configProvider,
                                               Provider<AccountStore> accountStoreProvider,
                                               Provider<AnalyticsReporter> eventLoggerProvider,
                                               Provider<ContentEventLogger> statLoggerProvider,
                                               Provider<CacheManager> preferenceStoreProvider,
                                               Provider<AppPreferences> localStoreProvider,
                                               Provider<EventBus> eventBusProvider,
                                               Provider<Application> applicationProvider) {

        return new SchemeRouterFactory(useWebappProvider,
                configProvider,
                accountStoreProvider,
                eventLoggerProvider,
                statLoggerProvider,
                preferenceStoreProvider,
                localStoreProvider,
                eventBusProvider,
                applicationProvider);
    }
}
