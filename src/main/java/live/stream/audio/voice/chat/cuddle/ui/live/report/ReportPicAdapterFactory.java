/*
 * Builds ReportPicAdapter instances for Dagger's Factory interface: get() delegates to
 * provideInstance(), which constructs a bare adapter and then fills its four dependencies through
 * ReportPicAdapterInjector. Each dependency is pulled from its Provider at that moment, not when
 * the factory is created. The adapter is complete only after all four setters have run, so its
 * constructor cannot see any of them.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.report;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.util.glide.GlideLoadCoverUtils;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class ReportPicAdapterFactory implements Factory<ReportPicAdapter> {
    private Provider<AccountStore> accountStore;
    private Provider<GlideLoadCoverUtils> glideLoadCoverUtils;
    private Provider<AnalyticsReporter> eventLogger;
    private Provider<ClickThrottle> clickUtil;

    public ReportPicAdapterFactory(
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
    public ReportPicAdapter get() {
        return provideInstance();
    }

    /**
     * Every call makes a new adapter and calls get() on all four providers again; the AccountStore
     * ends up in the adapter's mRootStore field.
     */
    public ReportPicAdapter provideInstance() {
        ReportPicAdapter adapter = new ReportPicAdapter();
        ReportPicAdapterInjector.setRootStore(adapter, this.accountStore.get());
        ReportPicAdapterInjector.setGlideLoadCoverUtils(adapter, this.glideLoadCoverUtils.get());
        ReportPicAdapterInjector.setEventLogger(adapter, this.eventLogger.get());
        ReportPicAdapterInjector.setClickUtil(adapter, this.clickUtil.get());
        return adapter;
    }

    /**
     * Returns an adapter with none of the four dependency fields set.
     */
    public static ReportPicAdapter newInstance() {
        return new ReportPicAdapter();
    }
}
