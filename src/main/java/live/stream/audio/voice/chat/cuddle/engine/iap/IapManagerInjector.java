/*
 * Assigns each collaborator of GoogleIapApi directly to one of its package-visible fields, one
 * static method per field, so a factory can fill a blank instance field by field. The methods do
 * no checks, so a null argument is stored as is.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;

public final class IapManagerInjector {
    /**
     * Any of these methods may be called again; each is a plain assignment, so the last value
     * written wins.
     */
    public static void injectAnalytics(GoogleIapApi instance, AnalyticsReporter eventLogger) {
        instance.mCastBoxEventLogger = eventLogger;
    }

    public static void injectDataManager(GoogleIapApi instance, DataManager dataManager) {
        instance.mDataManager = dataManager;
    }

    public static void injectStore(GoogleIapApi instance, AccountStore rootStore) {
        instance.mRootStore = rootStore;
    }

    /**
     * AppPreferences goes to mPreference; PreferencesManager is injected separately through
     * injectLocalHelper.
     */
    public static void injectPreferencesHelper(GoogleIapApi instance, AppPreferences preferencesHelper) {
        instance.mPreference = preferencesHelper;
    }

    /**
     * The CacheManager is stored in the stateCache field; the billing store name exists only on
     * the factory side.
     */
    public static void injectBillingStore(GoogleIapApi instance, CacheManager stateCache) {
        instance.stateCache = stateCache;
    }

    public static void injectAdjust(GoogleIapApi instance, AdjustEventLogger adjustEventLogger) {
        instance.adjustEventLogger = adjustEventLogger;
    }

    public static void injectLocalHelper(GoogleIapApi instance, PreferencesManager localHelper) {
        instance.mPreferencesManager = localHelper;
    }

    /**
     * The StoreHelper is kept in the field mStoreHelepr.
     */
    public static void injectSettings(GoogleIapApi instance, StoreHelper settings) {
        instance.mStoreHelepr = settings;
    }
}
