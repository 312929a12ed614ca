/*
 * Sets five dependency fields of a NotificationsSettingsActivity, each by direct assignment from
 * its own static setter: a LiveDataManager, an AnalyticsReporter, a DataManager, and both an
 * AppPreferences and a PreferencesManager. The setters do no checks and touch nothing but their
 * own field.
 */
package live.stream.audio.voice.chat.cuddle.ui.personal;

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;

public final class NotificationsSettingsActivityInjector {
    public static void setLiveDataManager(NotificationsSettingsActivity activity, LiveDataManager liveDataManager) {
        activity.liveDataManager = liveDataManager;
    }

    public static void setEventLogger(NotificationsSettingsActivity activity, AnalyticsReporter eventLogger) {
        activity.eventLogger = eventLogger;
    }

    /**
     * As in LiveSettingsActivityInjector, the DataManager goes to mDataManager; the
     * PreferencesManager likewise goes to mPreferencesManager.
     */
    public static void setDataManager(NotificationsSettingsActivity activity, DataManager dataManager) {
        activity.mDataManager = dataManager;
    }

    public static void setPreferencesHelper(NotificationsSettingsActivity activity, AppPreferences preferencesHelper) {
        activity.preferencesHelper = preferencesHelper;
    }

    public static void setPreferencesManager(NotificationsSettingsActivity activity, PreferencesManager preferencesManager) {
        activity.mPreferencesManager = preferencesManager;
    }
}
