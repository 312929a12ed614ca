/*
 * Static setters that write nine dependencies into a GameGiftFragment, each by one field
 * assignment with no null check, so calls may come in any order and a repeated call keeps only the
 * last value. The set matches BagGiftFragment's, but the fields here use the m prefix except
 * adjustEventLogger and rxEventBus.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

// Member injectors for GameGiftFragment.
public final class GameGiftFragmentInjector {

    public static void setRootStore(GameGiftFragment c, AccountStore rootStore) {
        c.mRootStore = rootStore;
    }

    /**
     * LiveDataManager and LiveManager are two separate dependencies, stored in mLiveDataManager
     * and mLiveManager.
     */
    public static void setLiveDataManager(GameGiftFragment c, LiveDataManager liveDataManager) {
        c.mLiveDataManager = liveDataManager;
    }

    public static void setClickUtil(GameGiftFragment c, ClickThrottle clickUtil) {
        c.mClickUtil = clickUtil;
    }

    public static void setEventLogger(GameGiftFragment c, AnalyticsReporter eventLogger) {
        c.mEventLogger = eventLogger;
    }

    public static void setGlideLoadCoverUtils(GameGiftFragment c, GlideLoadCoverUtils glideLoadCoverUtils) {
        c.mGlideLoadCoverUtils = glideLoadCoverUtils;
    }

    /**
     * The PreferencesManager is stored as mPreferencesManager.
     */
    public static void setPreferencesManager(GameGiftFragment c, PreferencesManager preferencesManager) {
        c.mPreferencesManager = preferencesManager;
    }

    public static void setLiveManager(GameGiftFragment c, LiveManager liveManager) {
        c.mLiveManager = liveManager;
    }

    /**
     * The AdjustEventLogger is kept apart from the AnalyticsReporter in mEventLogger, so both
     * loggers are injected.
     */
    public static void setAdjustEventLogger(GameGiftFragment c, AdjustEventLogger adjustEventLogger) {
        c.adjustEventLogger = adjustEventLogger;
    }

    /**
     * The EventBus goes into rxEventBus.
     */
    public static void setRxEventBus(GameGiftFragment c, EventBus rxEventBus) {
        c.rxEventBus = rxEventBus;
    }
}
