/*
 * Supplies a Boolean computed by ApplicationModule.provideDebug from AppPreferences fetched when
 * get() runs.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;

public final class LocalFlagFactory implements Factory<Boolean> {
    private final ApplicationModule module;
    private final Provider<AppPreferences> localSettingsProvider;

    @Override
    public Boolean get() {
        return provideLocalFlag();
    }

    public LocalFlagFactory(ApplicationModule module, Provider<AppPreferences> localSettingsProvider) {
        this.module = module;
        this.localSettingsProvider = localSettingsProvider;
    }

    public Boolean provideLocalFlag() {
        // Unlike the other factories here, the result skips checkNotNull and is returned exactly
        // as the module gives it, so no NullPointerException is raised at this point.
        return this.module.provideDebug(this.localSettingsProvider.get());
    }

    public static Factory<Boolean> create(ApplicationModule module, Provider<AppPreferences> localSettingsProvider) {
        return new LocalFlagFactory(module, localSettingsProvider);
    }
}
