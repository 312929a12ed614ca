/*
 * Writes each dependency of a LiveReportActivity straight into that activity's own field, with one
 * static setter per field and no check or copy of the argument. Whoever calls them supplies the
 * data managers, adapters and click throttle that the report screen works with.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.report;

import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class LiveReportActivityInjector {
    /**
     * Each setter replaces whatever the field held before, so calling one twice keeps only the
     * last value.
     */
    public static void setReasonAdapter(LiveReportActivity activity, ReportReasonAdapter reasonAdapter) {
        activity.reasonAdapter = reasonAdapter;
    }

    public static void setPicAdapter(LiveReportActivity activity, ReportPicAdapter picAdapter) {
        activity.picAdapter = picAdapter;
    }

    public static void setLiveDataManager(LiveReportActivity activity, LiveDataManager liveDataManager) {
        activity.liveDataManager = liveDataManager;
    }

    public static void setDataManager(LiveReportActivity activity, DataManager dataManager) {
        activity.dataManager = dataManager;
    }

    public static void setClickUtils(LiveReportActivity activity, ClickThrottle clickUtils) {
        activity.clickUtils = clickUtils;
    }
}
