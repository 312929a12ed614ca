/*
 * Supplies a String from ApplicationModule.provideJournalPath, fed a Context and a Boolean flag
 * that are fetched from their providers on each get(). get() simply forwards to provideAppName.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppNameFactory implements Factory<String> {
    private final ApplicationModule module;
    private final Provider<Context> contextProvider;
    private final Provider<Boolean> debugFlagProvider;

    @Override
    public String get() {
        return provideAppName();
    }

    public AppNameFactory(ApplicationModule module, Provider<Context> contextProvider, Provider<Boolean> debugFlagProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.debugFlagProvider = debugFlagProvider;
    }

    public String provideAppName() {
        // The Boolean is unboxed first, so a null flag throws NullPointerException. A null String
        // from the module makes checkNotNull throw with the quoted message.
        return Preconditions.checkNotNull(this.module.provideJournalPath(this.contextProvider.get(), this.debugFlagProvider.get().booleanValue()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(ApplicationModule module, Provider<Context> contextProvider, Provider<Boolean> debugFlagProvider) {
        return new AppNameFactory(module, contextProvider, debugFlagProvider);
    }
}
