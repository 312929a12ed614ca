/*
 * Supplies the String that NetModule.provideUploadEndpoint picks for the Boolean from
 * debugFlagProvider. DebugFlagNameFactory and ReleaseFlagNameFactory follow the same shape with
 * other module methods.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BuildFlagNameFactory implements Factory<String> {
    private final NetModule module;
    private final Provider<Boolean> debugFlagProvider;

    @Override
    public String get() {
        return provideBuildFlagName();
    }

    public BuildFlagNameFactory(NetModule module, Provider<Boolean> debugFlagProvider) {
        this.module = module;
        this.debugFlagProvider = debugFlagProvider;
    }

    public String provideBuildFlagName() {
        // For a flag of true the module is called as provideUploadEndpoint(true). A null Boolean
        // fails on booleanValue(), and a null result fails on checkNotNull.
        return Preconditions.checkNotNull(this.module.provideUploadEndpoint(this.debugFlagProvider.get().booleanValue()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(NetModule module, Provider<Boolean> debugFlagProvider) {
        return new BuildFlagNameFactory(module, debugFlagProvider);
    }
}
