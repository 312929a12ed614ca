/*
 * Static setters that write ten dependencies into a GiftFragment, each by a single field
 * assignment without a null check, so the order of calls is free and a second call overwrites the
 * first. The set is GameGiftFragment's nine plus a FirestoreHelper. CrystalGiftFragment takes the
 * same ten and adds a SchemeRouter.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

// Member injectors for GiftFragment.
public final class GiftFragmentInjector {

    /**
     * The AccountStore goes into mRootStore.
     */
    public static void setRootStore(GiftFragment c, AccountStore rootStore) {
        c.mRootStore = rootStore;
    }

    public static void setLiveDataManager(GiftFragment c, LiveDataManager liveDataManager) {
        c.mLiveDataManager = liveDataManager;
    }

    /**
     * The ClickThrottle is stored under the name mClickUtil.
     */
    public static void setClickUtil(GiftFragment c, ClickThrottle clickUtil) {
        c.mClickUtil = clickUtil;
    }

    public static void setEventLogger(GiftFragment c, AnalyticsReporter eventLogger) {
        c.mEventLogger = eventLogger;
    }

    public static void setGlideLoadCoverUtils(GiftFragment c, GlideLoadCoverUtils glideLoadCoverUtils) {
        c.mGlideLoadCoverUtils = glideLoadCoverUtils;
    }

    public static void setPreferencesManager(GiftFragment c, PreferencesManager preferencesManager) {
        c.mPreferencesManager = preferencesManager;
    }

    /**
     * The LiveManager goes into mLiveManager, separate from the LiveDataManager set above.
     */
    public static void setLiveManager(GiftFragment c, LiveManager liveManager) {
        c.mLiveManager = liveManager;
    }

    /**
     * The AdjustEventLogger field has no m prefix, unlike mEventLogger for the AnalyticsReporter.
     */
    public static void setAdjustEventLogger(GiftFragment c, AdjustEventLogger adjustEventLogger) {
        c.adjustEventLogger = adjustEventLogger;
    }

    public static void setRxEventBus(GiftFragment c, EventBus rxEventBus) {
        c.rxEventBus = rxEventBus;
    }

    /**
     * The field is spelled mFireStoreHelper, with a capital S unlike the type name, as in
     * CrystalGiftFragment.
     */
    public static void setFireStoreHelper(GiftFragment c, FirestoreHelper fireStoreHelper) {
        c.mFireStoreHelper = fireStoreHelper;
    }
}
