/*
 * Sets ReportReasonAdapter's four dependency fields by direct assignment, which
 * ReportReasonAdapterFactory.provideInstance relies on after constructing the adapter; each setter
 * overwrites the previous value.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.report;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class ReportReasonAdapterInjector {
    /**
     * Here the field names match the parameters (rootStore, clickUtil), unlike the m-prefixed
     * fields of ReportPicAdapter.
     */
    public static void setRootStore(ReportReasonAdapter adapter, AccountStore rootStore) {
        adapter.rootStore = rootStore;
    }

    public static void setGlideLoadCoverUtils(ReportReasonAdapter adapter, GlideLoadCoverUtils glideLoadCoverUtils) {
        adapter.glideLoadCoverUtils = glideLoadCoverUtils;
    }

    public static void setEventLogger(ReportReasonAdapter adapter, AnalyticsReporter eventLogger) {
        adapter.eventLogger = eventLogger;
    }

    public static void setClickUtil(ReportReasonAdapter adapter, ClickThrottle clickUtil) {
        adapter.clickUtil = clickUtil;
    }
}
