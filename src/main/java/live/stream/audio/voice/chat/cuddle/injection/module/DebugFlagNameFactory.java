/*
 * Supplies the String that NetModule.provideLiveEndpoint returns for the Boolean from
 * debugFlagProvider, reading the flag again on every get().
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class DebugFlagNameFactory implements Factory<String> {
    private final NetModule module;
    /**
     * Typed Provider<Boolean> and unboxed with booleanValue(), so a null value fails with
     * NullPointerException before the module is reached.
     */
    private final Provider<Boolean> debugFlagProvider;

    @Override
    public String get() {
        return provideDebugFlagName();
    }

    public DebugFlagNameFactory(NetModule module, Provider<Boolean> debugFlagProvider) {
        this.module = module;
        this.debugFlagProvider = debugFlagProvider;
    }

    public String provideDebugFlagName() {
        // A null String from the module is rejected by checkNotNull.
        return Preconditions.checkNotNull(this.module.provideLiveEndpoint(this.debugFlagProvider.get().booleanValue()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(NetModule module, Provider<Boolean> debugFlagProvider) {
        return new DebugFlagNameFactory(module, debugFlagProvider);
    }
}
