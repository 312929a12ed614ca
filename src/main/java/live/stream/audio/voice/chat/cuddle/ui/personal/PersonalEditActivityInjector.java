/*
 * Assigns six collaborators to a PersonalEditActivity through one static setter each: an IpStore,
 * a DataManager, a PreferencesManager, a CacheManager, a LiveDataManager and a
 * SensitiveWordsFilter. Each setter writes its argument directly into the activity's field with no
 * null check, so the activity holds exactly what was last passed.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal;

import live.stream.audio.voice.chat.cuddle.data.store.IpStore;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.sensitive_words.SensitiveWordsFilter;

public final class PersonalEditActivityInjector {
    /**
     * The IpStore is kept under the name dataStore.
     */
    public static void setDataStore(PersonalEditActivity activity, IpStore dataStore) {
        activity.dataStore = dataStore;
    }

    public static void setDataManager(PersonalEditActivity activity, DataManager dataManager) {
        activity.dataManager = dataManager;
    }

    public static void setPreferencesManager(PersonalEditActivity activity, PreferencesManager preferencesManager) {
        activity.preferencesManager = preferencesManager;
    }

    /**
     * The CacheManager is kept as stateCache.
     */
    public static void setStateCache(PersonalEditActivity activity, CacheManager stateCache) {
        activity.stateCache = stateCache;
    }

    public static void setLiveDataManager(PersonalEditActivity activity, LiveDataManager liveDataManager) {
        activity.liveDataManager = liveDataManager;
    }

    public static void setSensitiveWordsFilter(PersonalEditActivity activity, SensitiveWordsFilter sensitiveWordsFilter) {
        activity.sensitiveWordsFilter = sensitiveWordsFilter;
    }
}
