/*
 * Supplies the String that NetModule.provideSyncEndpoint returns for the Boolean from
 * debugFlagProvider. It is one of three factories that map that flag to a string through different
 * module methods.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ReleaseFlagNameFactory implements Factory<String> {
    private final NetModule module;
    private final Provider<Boolean> debugFlagProvider;

    @Override
    public String get() {
        return provideReleaseFlagName();
    }

    public ReleaseFlagNameFactory(NetModule module, Provider<Boolean> debugFlagProvider) {
        this.module = module;
        this.debugFlagProvider = debugFlagProvider;
    }

    public String provideReleaseFlagName() {
        // The flag is unboxed before the call, so a null Boolean throws NullPointerException. A
        // null String throws from checkNotNull.
        return Preconditions.checkNotNull(this.module.provideSyncEndpoint(this.debugFlagProvider.get().booleanValue()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(NetModule module, Provider<Boolean> debugFlagProvider) {
        return new ReleaseFlagNameFactory(module, debugFlagProvider);
    }
}
