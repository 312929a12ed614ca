/*
 * Static setters that write eight dependencies into a GiftDialogFragment by plain field assignment
 * with no checks, so each call simply replaces the field's value. Its set differs from the gift
 * fragments' sets. It takes a RemoteConfig, which only it and AccountFrozenDialog receive here,
 * and it has no LiveManager or AdjustEventLogger.
 */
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
public final class GiftDialogFragmentInjector {

    public static void setRxEventBus(GiftDialogFragment c, EventBus rxEventBus) {
        c.rxEventBus = rxEventBus;
    }

    public static void setRootStore(GiftDialogFragment c, AccountStore rootStore) {
        c.mRootStore = rootStore;
    }

    public static void setLiveDataManager(GiftDialogFragment c, LiveDataManager liveDataManager) {
        c.mLiveDataManager = liveDataManager;
    }

    /**
     * ClickThrottle is stored as mClickUtil.
     */
    public static void setClickUtil(GiftDialogFragment c, ClickThrottle clickUtil) {
        c.mClickUtil = clickUtil;
    }

    public static void setEventLogger(GiftDialogFragment c, AnalyticsReporter eventLogger) {
        c.mEventLogger = eventLogger;
    }

    public static void setPreferencesManager(GiftDialogFragment c, PreferencesManager preferencesManager) {
        c.mPreferencesManager = preferencesManager;
    }

    /**
     * Here the Glide helper field is glideLoadCoverUtils without the m prefix, unlike
     * mGlideLoadCoverUtils in GiftFragment and CrystalGiftFragment.
     */
    public static void setGlideLoadCoverUtils(GiftDialogFragment c, GlideLoadCoverUtils glideLoadCoverUtils) {
        c.glideLoadCoverUtils = glideLoadCoverUtils;
    }

    /**
     * The RemoteConfig is stored in mRemoteConfig, the same field name AccountFrozenDialog uses.
     */
    public static void setRemoteConfig(GiftDialogFragment c, RemoteConfig remoteConfig) {
        c.mRemoteConfig = remoteConfig;
    }
}
