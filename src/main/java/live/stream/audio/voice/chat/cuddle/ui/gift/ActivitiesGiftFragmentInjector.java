/*
 * Static setters that each write one dependency into a field of an ActivitiesGiftFragment, ten in
 * all. They cover the account store, live managers, loggers, Glide helper, preferences, scheme
 * router and event bus. Each is a bare field assignment with no checks, so calls may come in any
 * order and a later call overwrites an earlier one.
 */
package live.stream.audio.voice.chat.cuddle.ui.gift;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

// Member injectors for ActivitiesGiftFragment.
public final class ActivitiesGiftFragmentInjector {
    /**
     * Writes the AccountStore into mRootStore; the Ref suffix in these setter names does not
     * appear in the field names.
     */
    public static void setStoreRef(ActivitiesGiftFragment c, AccountStore s) {
        c.mRootStore = s;
    }

    public static void setLiveDataManager(ActivitiesGiftFragment c, LiveDataManager m) {
        c.mLiveDataManager = m;
    }

    public static void setClickUtilRef(ActivitiesGiftFragment c, ClickThrottle u) {
        c.mClickUtil = u;
    }

    public static void setEventLoggerRef(ActivitiesGiftFragment c, AnalyticsReporter l) {
        c.mEventLogger = l;
    }

    public static void setGlideRef(ActivitiesGiftFragment c, GlideLoadCoverUtils g) {
        c.mGlideLoadCoverUtils = g;
    }

    public static void setLocalRef(ActivitiesGiftFragment c, PreferencesManager p) {
        c.mPreferencesManager = p;
    }

    /**
     * The SchemeRouter goes into jumpRouter, one of the three fields set here without the m
     * prefix.
     */
    public static void setEngineRef(ActivitiesGiftFragment c, SchemeRouter r) {
        c.jumpRouter = r;
    }

    public static void setLiveManagerRef(ActivitiesGiftFragment c, LiveManager lm) {
        c.mLiveManager = lm;
    }

    public static void setAdjustRef(ActivitiesGiftFragment c, AdjustEventLogger a) {
        c.adjustEventLogger = a;
    }

    /**
     * The EventBus lands in rxEventBus.
     */
    public static void setUtilRef(ActivitiesGiftFragment c, EventBus b) {
        c.rxEventBus = b;
    }
}
