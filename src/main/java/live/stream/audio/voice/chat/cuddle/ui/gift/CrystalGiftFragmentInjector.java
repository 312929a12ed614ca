/*
 * Static setters that inject eleven dependencies into a CrystalGiftFragment, each a single field
 * assignment with no checks, so the order of calls does not matter and the last value passed wins.
 * It carries the same account, live, click, logging, Glide, preferences and event bus set as the
 * other gift fragments. It adds both a SchemeRouter and a FirestoreHelper, and only this injector
 * combines the two.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

// Member injectors for CrystalGiftFragment.
public final class CrystalGiftFragmentInjector {

    /**
     * The AccountStore goes into mRootStore, the field name used by most injectors here.
     */
    public static void setRootStore(CrystalGiftFragment c, AccountStore rootStore) {
        c.mRootStore = rootStore;
    }

    public static void setLiveDataManager(CrystalGiftFragment c, LiveDataManager liveDataManager) {
        c.mLiveDataManager = liveDataManager;
    }

    public static void setClickUtil(CrystalGiftFragment c, ClickThrottle clickUtil) {
        c.mClickUtil = clickUtil;
    }

    public static void setEventLogger(CrystalGiftFragment c, AnalyticsReporter eventLogger) {
        c.mEventLogger = eventLogger;
    }

    public static void setGlideLoadCoverUtils(CrystalGiftFragment c, GlideLoadCoverUtils glideLoadCoverUtils) {
        c.mGlideLoadCoverUtils = glideLoadCoverUtils;
    }

    public static void setPreferencesManager(CrystalGiftFragment c, PreferencesManager preferencesManager) {
        c.mPreferencesManager = preferencesManager;
    }

    /**
     * The SchemeRouter is stored in jumpRouter, the same field name ActivitiesGiftFragment uses
     * for it.
     */
    public static void setJumpRouter(CrystalGiftFragment c, SchemeRouter jumpRouter) {
        c.jumpRouter = jumpRouter;
    }

    public static void setLiveManager(CrystalGiftFragment c, LiveManager liveManager) {
        c.mLiveManager = liveManager;
    }

    public static void setAdjustEventLogger(CrystalGiftFragment c, AdjustEventLogger adjustEventLogger) {
        c.adjustEventLogger = adjustEventLogger;
    }

    public static void setRxEventBus(CrystalGiftFragment c, EventBus rxEventBus) {
        c.rxEventBus = rxEventBus;
    }

    /**
     * The FirestoreHelper from the data.store package goes into mFireStoreHelper; it is the one
     * data-store dependency here besides the AccountStore.
     */
    public static void setFireStoreHelper(CrystalGiftFragment c, FirestoreHelper fireStoreHelper) {
        c.mFireStoreHelper = fireStoreHelper;
    }
}
