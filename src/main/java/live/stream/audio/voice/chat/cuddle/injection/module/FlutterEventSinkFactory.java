/*
 * Supplies an EventChannelsManager made by FlutterModule.provideEventChannelManager from a single
 * EventChannelRegister, producing one manager per get() call.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.flutter.event.EventChannelRegister;
import live.stream.audio.voice.chat.cuddle.flutter.event.EventChannelsManager;

public final class FlutterEventSinkFactory implements Factory<EventChannelsManager> {
    private final FlutterModule module;
    /**
     * Named flutterEventSourceProvider but yields EventChannelRegister. It is fetched only when
     * get() runs.
     */
    private final Provider<EventChannelRegister> flutterEventSourceProvider;

    @Override
    public EventChannelsManager get() {
        return provideFlutterEventSink();
    }

    public FlutterEventSinkFactory(FlutterModule module, Provider<EventChannelRegister> flutterEventSourceProvider) {
        this.module = module;
        this.flutterEventSourceProvider = flutterEventSourceProvider;
    }

    public EventChannelsManager provideFlutterEventSink() {
        // The register goes straight to the module. A null manager is rejected with
        // NullPointerException and the quoted message.
        return Preconditions.checkNotNull(this.module.provideEventChannelManager(this.flutterEventSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<EventChannelsManager> create(FlutterModule module, Provider<EventChannelRegister> flutterEventSourceProvider) {
        // Same as the constructor, typed as Factory<EventChannelsManager>.
        return new FlutterEventSinkFactory(module, flutterEventSourceProvider);
    }
}
