/*
 * Static setters that let an injector fill a FullscreenLoginActivity's dependency fields from
 * outside the activity. Each setter writes its argument into one field with no check, so a null
 * argument leaves that field null and a second call replaces the earlier value. Several setters
 * write a field whose name differs from the setter's, so the field each one assigns is given at
 * that setter.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal.login;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.engine.factories.SvgaHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class FullscreenLoginActivityInjector {
    /**
     * Stores the SchemeRouter in the activity's appSettings field.
     */
    public static void setSessionState(FullscreenLoginActivity target, SchemeRouter var) {
        target.appSettings = var;
    }

    public static void setLoginApi(FullscreenLoginActivity target, DataManager var) {
        target.loginApi = var;
    }

    /**
     * Stores the AccountStore in accountStore2.
     */
    public static void setAccountStore(FullscreenLoginActivity target, AccountStore var) {
        target.accountStore2 = var;
    }

    /**
     * Stores the AppPreferences in userManager.
     */
    public static void setUserManager(FullscreenLoginActivity target, AppPreferences var) {
        target.userManager = var;
    }

    public static void setThrottler(FullscreenLoginActivity target, ClickThrottle var) {
        target.throttler = var;
    }

    /**
     * Stores the StoreHelper in sessionManager.
     */
    public static void setPreferenceStore(FullscreenLoginActivity target, StoreHelper var) {
        target.sessionManager = var;
    }

    public static void setLiveDataManager(FullscreenLoginActivity target, LiveDataManager var) {
        target.liveDataManager = var;
    }

    /**
     * Stores the boolean in useWebApp; being a primitive, it is false until this setter runs.
     */
    public static void setFlagEnabled(FullscreenLoginActivity target, boolean var) {
        target.useWebApp = var;
    }

    public static void setGoogleSignInHelper(FullscreenLoginActivity target, GoogleSignInHelper var) {
        target.googleLoginHelper = var;
    }

    public static void setLocalStore(FullscreenLoginActivity target, PreferencesManager var) {
        target.localStore = var;
    }

    public static void setAnalytics(FullscreenLoginActivity target, AnalyticsReporter var) {
        target.analytics = var;
    }

    public static void setAdjustTracker(FullscreenLoginActivity target, AdjustEventLogger var) {
        target.adjustTracker = var;
    }

    /**
     * Stores the EventBus in eventBus.
     */
    public static void setUtilHelper(FullscreenLoginActivity target, EventBus var) {
        target.eventBus = var;
    }

    /**
     * Stores the SvgaHelper in cacheStore.
     */
    public static void setCacheStore(FullscreenLoginActivity target, SvgaHelper var) {
        target.cacheStore = var;
    }
}
