/*
 * Builds ReportReasonAdapter instances for Dagger's Factory interface in the same way
 * ReportPicAdapterFactory builds picture adapters. get() calls provideInstance(), which constructs
 * an empty adapter and injects an AccountStore, GlideLoadCoverUtils, AnalyticsReporter and
 * ClickThrottle through ReportReasonAdapterInjector. Each dependency is read from its Provider at
 * build time, not when the factory is created.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.report;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class ReportReasonAdapterFactory implements Factory<ReportReasonAdapter> {
    private Provider<AccountStore> accountStore;
    private Provider<GlideLoadCoverUtils> glideLoadCoverUtils;
    private Provider<AnalyticsReporter> eventLogger;
    private Provider<ClickThrottle> clickUtil;

    public ReportReasonAdapterFactory(
            Provider<AccountStore> accountStore,
            Provider<GlideLoadCoverUtils> glideLoadCoverUtils,
            Provider<AnalyticsReporter> eventLogger,
            Provider<ClickThrottle> clickUtil) {
        this.accountStore = accountStore;
        this.glideLoadCoverUtils = glideLoadCoverUtils;
        this.eventLogger = eventLogger;
        this.clickUtil = clickUtil;
    }

    @Override
    public ReportReasonAdapter get() {
        return provideInstance();
    }

    /**
     * A fresh adapter is made on each call; whether the four objects are shared between adapters
     * depends only on what each Provider returns.
     */
    public ReportReasonAdapter provideInstance() {
        ReportReasonAdapter adapter = new ReportReasonAdapter();
        ReportReasonAdapterInjector.setRootStore(adapter, this.accountStore.get());
        ReportReasonAdapterInjector.setGlideLoadCoverUtils(adapter, this.glideLoadCoverUtils.get());
        ReportReasonAdapterInjector.setEventLogger(adapter, this.eventLogger.get());
        ReportReasonAdapterInjector.setClickUtil(adapter, this.clickUtil.get());
        return adapter;
    }

    /**
     * Skips injection, so all four fields stay unset until the setters are called.
     */
    public static ReportReasonAdapter newInstance() {
        return new ReportReasonAdapter();
    }
}
