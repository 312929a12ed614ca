/*
 * Fills twelve fields of a MainActivity from outside the class, each through its own static setter
 * that assigns the argument directly. Besides service objects such as the scheme router,
 * preferences, remote config, data and live managers, and the sign-in and analytics helpers, it
 * also sets a plain boolean launch flag. The setters share no state and check nothing, so they run
 * in any order, and a later call on the same field replaces the earlier value.
 */
package live.stream.audio.voice.chat.cuddle.ui.main;

import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.app.lifecycle.ApplicationLifeCycle;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;
import live.stream.audio.voice.chat.cuddle.app.ip.IpServiceManager;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.GoogleSignInHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;

public final class MainActivityInjector {
    public static void setJumpRouter(MainActivity activity, SchemeRouter jumpRouter) {
        activity.jumpRouter = jumpRouter;
    }

    /**
     * Two preference objects are set separately: an AppPreferences into preferencesHelper here and
     * a PreferencesManager into mPreferencesManager below.
     */
    public static void setPreferencesHelper(MainActivity activity, AppPreferences preferencesHelper) {
        activity.preferencesHelper = preferencesHelper;
    }

    public static void setPreferencesManager(MainActivity activity, PreferencesManager preferencesManager) {
        activity.mPreferencesManager = preferencesManager;
    }

    public static void setRemoteConfig(MainActivity activity, RemoteConfig remoteConfig) {
        activity.remoteConfig = remoteConfig;
    }

    /**
     * Stored in the m-prefixed field mApplicationLifeCycle.
     */
    public static void setApplicationLifeCycle(MainActivity activity, ApplicationLifeCycle applicationLifeCycle) {
        activity.mApplicationLifeCycle = applicationLifeCycle;
    }

    public static void setDataManager(MainActivity activity, DataManager dataManager) {
        activity.dataManager = dataManager;
    }

    /**
     * The ClickThrottle is kept as tabSingleClickUtil.
     */
    public static void setTabSingleClickUtil(MainActivity activity, ClickThrottle tabSingleClickUtil) {
        activity.tabSingleClickUtil = tabSingleClickUtil;
    }

    public static void setIpServiceManager(MainActivity activity, IpServiceManager ipServiceManager) {
        activity.ipServiceManager = ipServiceManager;
    }

    public static void setGoogleSignIn(MainActivity activity, GoogleSignInHelper googleSignIn) {
        activity.googleSignIn = googleSignIn;
    }

    /**
     * Unlike the other setters this one takes a primitive, so it can never store null; both true
     * and false are written as given.
     */
    public static void setLaunchFinished(MainActivity activity, boolean launchFinished) {
        activity.launchFinished = launchFinished;
    }

    public static void setLiveManager(MainActivity activity, LiveManager liveManager) {
        activity.liveManager = liveManager;
    }

    public static void setAdjustEventLogger(MainActivity activity, AdjustEventLogger adjustEventLogger) {
        activity.adjustEventLogger = adjustEventLogger;
    }
}
