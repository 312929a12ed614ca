/*
 * Each get() forwards to provideFlutterMethodChannel, which takes the current DataProvider from
 * its provider and lets the module wrap it. No result is kept, so repeated calls reach the module
 * again. Its output type is the same as FlutterAudioChannelFactory's.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.flutter.data.DataProvider;
import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister;

/**
 * Supplies a MethodChannelRegister from FlutterModule.provideDataFetcherChannel, built on a
 * DataProvider.
 */
public final class FlutterMethodChannelFactory implements Factory<MethodChannelRegister> {
    private final FlutterModule module;
    /**
     * Named flutterDataSourceProvider but yields DataProvider. It is lazy, so the DataProvider
     * need not exist when this factory is built.
     */
    private final Provider<DataProvider> flutterDataSourceProvider;

    @Override
    public MethodChannelRegister get() {
        return provideFlutterMethodChannel();
    }

    public FlutterMethodChannelFactory(FlutterModule module, Provider<DataProvider> flutterDataSourceProvider) {
        this.module = module;
        this.flutterDataSourceProvider = flutterDataSourceProvider;
    }

    public MethodChannelRegister provideFlutterMethodChannel() {
        // A null register throws NullPointerException.
        return Preconditions.checkNotNull(this.module.provideDataFetcherChannel(this.flutterDataSourceProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MethodChannelRegister> create(FlutterModule module, Provider<DataProvider> flutterDataSourceProvider) {
        return new FlutterMethodChannelFactory(module, flutterDataSourceProvider);
    }
}
