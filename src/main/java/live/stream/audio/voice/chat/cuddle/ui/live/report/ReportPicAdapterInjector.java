/*
 * Assigns ReportPicAdapter's dependency fields from outside the class, one static setter per
 * field; ReportPicAdapterFactory.provideInstance calls all four right after constructing the
 * adapter.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.report;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class ReportPicAdapterInjector {
    /**
     * The field names differ from the setter names here: the AccountStore goes to mRootStore and
     * the ClickThrottle to mClickUtil, while the other two keep their setter names.
     */
    public static void setRootStore(ReportPicAdapter adapter, AccountStore rootStore) {
        adapter.mRootStore = rootStore;
    }

    public static void setGlideLoadCoverUtils(ReportPicAdapter adapter, GlideLoadCoverUtils glideLoadCoverUtils) {
        adapter.glideLoadCoverUtils = glideLoadCoverUtils;
    }

    public static void setEventLogger(ReportPicAdapter adapter, AnalyticsReporter eventLogger) {
        adapter.eventLogger = eventLogger;
    }

    public static void setClickUtil(ReportPicAdapter adapter, ClickThrottle clickUtil) {
        adapter.mClickUtil = clickUtil;
    }
}
