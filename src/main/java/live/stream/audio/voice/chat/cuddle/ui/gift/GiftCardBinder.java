package live.stream.audio.voice.chat.cuddle.ui.gift;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

// Member injectors for GiftDialogFragment.
public final class GiftCardBinder {

    /**
     * These static setters for GiftDialogFragment store each argument unchecked, and a repeat call
     * overwrites the field.
     */
    public static void setRxEventBus(GiftDialogFragment c, EventBus rxEventBus) {
        c.rxEventBus = rxEventBus;
    }

    public static void setRootStore(GiftDialogFragment c, AccountStore rootStore) {
        c.rootStore = rootStore;
    }

    public static void setLiveDataManager(GiftDialogFragment c, LiveDataManager liveDataManager) {
        c.liveDataManager = liveDataManager;
    }

    /**
     * ClickThrottle is stored as clickUtil, the name all these gift fragments share except
     * CrystalGiftFragment, which uses mClickUtil.
     */
    public static void setClickUtil(GiftDialogFragment c, ClickThrottle clickUtil) {
        c.clickUtil = clickUtil;
    }

    public static void setEventLogger(GiftDialogFragment c, AnalyticsReporter eventLogger) {
        c.eventLogger = eventLogger;
    }

    public static void setPreferencesManager(GiftDialogFragment c, PreferencesManager preferencesManager) {
        c.preferencesManager = preferencesManager;
    }

    public static void setGlideLoadCoverUtils(GiftDialogFragment c, GlideLoadCoverUtils glideLoadCoverUtils) {
        c.glideLoadCoverUtils = glideLoadCoverUtils;
    }

    /**
     * This fragment takes a RemoteConfig but no LiveManager or AdjustEventLogger, unlike the other
     * gift fragments.
     */
    public static void setRemoteConfig(GiftDialogFragment c, RemoteConfig remoteConfig) {
        c.remoteConfig = remoteConfig;
    }
}
