/*
 * Supplies an okhttp3.Dns built by NetModule.provideDns from AppPreferences. That is the Dns type
 * the client factories take as their first input.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

public final class DispatcherFactory implements Factory<okhttp3.Dns> {
    private final NetModule module;
    /**
     * Fetched on each get() rather than at construction.
     */
    private final Provider<AppPreferences> localSettingsProvider;

    @Override
    public okhttp3.Dns get() {
        return provideDispatcher();
    }

    public DispatcherFactory(NetModule module, Provider<AppPreferences> localSettingsProvider) {
        this.module = module;
        this.localSettingsProvider = localSettingsProvider;
    }

    public okhttp3.Dns provideDispatcher() {
        // A null Dns throws NullPointerException with the quoted message.
        return Preconditions.checkNotNull(this.module.provideDns(this.localSettingsProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<okhttp3.Dns> create(NetModule module, Provider<AppPreferences> localSettingsProvider) {
        return new DispatcherFactory(module, localSettingsProvider);
    }
}
