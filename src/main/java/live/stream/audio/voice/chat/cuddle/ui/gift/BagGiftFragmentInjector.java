/*
 * Static setters that fill the nine dependency fields of a BagGiftFragment, one per call, by plain
 * assignment with no null check, so repeated calls keep only the last value. Unlike the other
 * fragment injectors in this package, the fields written here carry no m prefix, and the set has
 * neither a scheme router nor a Firestore helper.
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

// Member injectors for BagGiftFragment.
public final class BagGiftFragmentInjector {

    /**
     * Writes the AccountStore into rootStore; any value, null included, replaces the current one.
     */
    public static void setRootStore(BagGiftFragment c, AccountStore rootStore) {
        c.rootStore = rootStore;
    }

    public static void setLiveDataManager(BagGiftFragment c, LiveDataManager liveDataManager) {
        c.liveDataManager = liveDataManager;
    }

    public static void setClickUtil(BagGiftFragment c, ClickThrottle clickUtil) {
        c.clickUtil = clickUtil;
    }

    public static void setEventLogger(BagGiftFragment c, AnalyticsReporter eventLogger) {
        c.eventLogger = eventLogger;
    }

    /**
     * Stores the GlideLoadCoverUtils as glideLoadCoverUtils, whatever the setter's name says.
     */
    public static void setGlideUtils(BagGiftFragment c, GlideLoadCoverUtils glideUtils) {
        c.glideLoadCoverUtils = glideUtils;
    }

    /**
     * This fragment receives a PreferencesManager, not the AppPreferences that AccountFrozenDialog
     * gets.
     */
    public static void setPreferencesManager(BagGiftFragment c, PreferencesManager pm) {
        c.preferencesManager = pm;
    }

    public static void setLiveManager(BagGiftFragment c, LiveManager liveManager) {
        c.liveManager = liveManager;
    }

    public static void setAdjustEventLogger(BagGiftFragment c, AdjustEventLogger logger) {
        c.adjustEventLogger = logger;
    }

    /**
     * Stores the EventBus in rxEventBus.
     */
    public static void setRxEventBus(BagGiftFragment c, EventBus bus) {
        c.rxEventBus = bus;
    }
}
