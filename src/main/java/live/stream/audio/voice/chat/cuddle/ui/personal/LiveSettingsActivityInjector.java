/*
 * Injects the eight collaborators of a LiveSettingsActivity, each through one static setter that
 * writes the argument into a field: the live data and general data managers, analytics, Google
 * sign-in, two preference stores, a zip archiver and an event bus. Nothing is validated or shared
 * between setters, so call order does not matter and a null goes straight into the field.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal;

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.ui.personal.login.GoogleSignInHelper;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.engine.extensions.ZipArchiver;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

public final class LiveSettingsActivityInjector {
    public static void setLiveDataManager(LiveSettingsActivity activity, LiveDataManager liveDataManager) {
        activity.liveDataManager = liveDataManager;
    }

    public static void setEventLogger(LiveSettingsActivity activity, AnalyticsReporter eventLogger) {
        activity.eventLogger = eventLogger;
    }

    public static void setGoogleSignIn(LiveSettingsActivity activity, GoogleSignInHelper googleSignIn) {
        activity.googleSignIn = googleSignIn;
    }

    /**
     * The DataManager is stored in mDataManager, not in a field named dataManager.
     */
    public static void setDataManager(LiveSettingsActivity activity, DataManager dataManager) {
        activity.mDataManager = dataManager;
    }

    public static void setPreferencesHelper(LiveSettingsActivity activity, AppPreferences preferencesHelper) {
        activity.preferencesHelper = preferencesHelper;
    }

    public static void setPreferencesManager(LiveSettingsActivity activity, PreferencesManager preferencesManager) {
        activity.preferencesManager = preferencesManager;
    }

    /**
     * A ZipArchiver is accepted under the name journalManager and kept in mJournalManager.
     */
    public static void setJournalManager(LiveSettingsActivity activity, ZipArchiver journalManager) {
        activity.mJournalManager = journalManager;
    }

    /**
     * The EventBus is kept as rxEventBus.
     */
    public static void setRxEventBus(LiveSettingsActivity activity, EventBus rxEventBus) {
        activity.rxEventBus = rxEventBus;
    }
}
