/*
 * Builds a MethodChannelRegister by handing an AnalyticsReporter and an AdjustEventLogger, both
 * fetched at call time, to FlutterModule.provideEventLoggerChannel, and get() forwards to
 * provideFlutterAudioChannel. Because two factories here return MethodChannelRegister, whatever
 * keeps their bindings apart lives outside these classes.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter;
import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister;

/**
 * Also supplies MethodChannelRegister, the same type as FlutterMethodChannelFactory. The two differ
 * only in the module method they call and its inputs.
 */
public final class FlutterAudioChannelFactory implements Factory<MethodChannelRegister> {
    private final FlutterModule module;
    /**
     * Queried first when the channel is built, before adjusterProvider.
     */
    private final Provider<AnalyticsReporter> loggerProvider;
    private final Provider<AdjustEventLogger> adjusterProvider;

    @Override
    public MethodChannelRegister get() {
        return provideFlutterAudioChannel();
    }

    public FlutterAudioChannelFactory(FlutterModule module, Provider<AnalyticsReporter> loggerProvider, Provider<AdjustEventLogger> adjusterProvider) {
        this.module = module;
        this.loggerProvider = loggerProvider;
        this.adjusterProvider = adjusterProvider;
    }

    public MethodChannelRegister provideFlutterAudioChannel() {
        // Arguments keep the module's order, reporter then Adjust logger. The two types differ, so
        // a swap would not compile. A null register throws NullPointerException.
        return Preconditions.checkNotNull(this.module.provideEventLoggerChannel(this.loggerProvider.get(), this.adjusterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MethodChannelRegister> create(FlutterModule module, Provider<AnalyticsReporter> loggerProvider, Provider<AdjustEventLogger> adjusterProvider) {
        return new FlutterAudioChannelFactory(module, loggerProvider, adjusterProvider);
    }
}
