/*
 * Builds GoogleIapApi objects for Dagger by creating a blank instance and filling eight of its
 * fields through IapManagerInjector. Each collaborator comes from its own provider, which is read
 * at the moment get runs. The instance is complete only after get returns, while newIapManager
 * hands back one with none of these fields set.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

public final class IapManagerFactory implements Factory<GoogleIapApi> {

    private final Provider<AdjustEventLogger> adjustProvider;
    /**
     * Supplies the CacheManager that ends up in the stateCache field of GoogleIapApi.
     */
    private final Provider<CacheManager> billingStoreProvider;
    private final Provider<AnalyticsReporter> loggerProvider;
    private final Provider<DataManager> engineProvider;

    private final Provider<AccountStore> storeProvider;

    private final Provider<AppPreferences> localProvider;

    private final Provider<PreferencesManager> localHelperProvider;

    private final Provider<StoreHelper> settingsProvider;

    /**
     * Returns a new factory on each call; it keeps the providers and calls none of them until get.
     */
    public static Factory<GoogleIapApi> create(Provider<AnalyticsReporter> logger, Provider<DataManager> engine, Provider<AccountStore> store, Provider<AppPreferences> local, Provider<CacheManager> billingStore, Provider<AdjustEventLogger> adjust, Provider<PreferencesManager> localHelper, Provider<StoreHelper> settings) {
        return new IapManagerFactory(logger, engine, store, local, billingStore, adjust, localHelper, settings);
    }

    public IapManagerFactory(Provider<AnalyticsReporter> logger, Provider<DataManager> engine, Provider<AccountStore> store, Provider<AppPreferences> local, Provider<CacheManager> billingStore, Provider<AdjustEventLogger> adjust, Provider<PreferencesManager> localHelper, Provider<StoreHelper> settings) {
        this.loggerProvider = logger;
        this.engineProvider = engine;
        this.storeProvider = store;
        this.localProvider = local;
        this.billingStoreProvider = billingStore;
        this.adjustProvider = adjust;
        this.localHelperProvider = localHelper;
        this.settingsProvider = settings;
    }

    public GoogleIapApi get() {
        // A new GoogleIapApi is created on each call, and every provider is queried again, one
        // after another in this order.
        GoogleIapApi instance = new GoogleIapApi();
        IapManagerInjector.injectAnalytics(instance, this.loggerProvider.get());
        IapManagerInjector.injectDataManager(instance, this.engineProvider.get());
        IapManagerInjector.injectStore(instance, this.storeProvider.get());
        IapManagerInjector.injectPreferencesHelper(instance, this.localProvider.get());
        // The billing store provider feeds injectBillingStore, which keeps the value as
        // stateCache.
        IapManagerInjector.injectBillingStore(instance, this.billingStoreProvider.get());
        IapManagerInjector.injectAdjust(instance, this.adjustProvider.get());
        IapManagerInjector.injectLocalHelper(instance, this.localHelperProvider.get());
        IapManagerInjector.injectSettings(instance, this.settingsProvider.get());
        return instance;
    }

    /**
     * Skips every injection, so the returned object has none of the eight fields that get would
     * set.
     */
    public static GoogleIapApi newIapManager() {
        return new GoogleIapApi();
    }
}
