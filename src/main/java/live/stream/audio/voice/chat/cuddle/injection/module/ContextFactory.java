/*
 * Supplies the Context returned by ApplicationModule.provideContext. It takes no providers, so it
 * depends only on the module instance.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context> {
    private final ApplicationModule module;

    @Override
    public Context get() {
        return provideContext();
    }

    public ContextFactory(ApplicationModule module) {
        this.module = module;
    }

    public Context provideContext() {
        // A null Context is rejected here with NullPointerException rather than passed to
        // dependents.
        return Preconditions.checkNotNull(this.module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(ApplicationModule module) {
        return new ContextFactory(module);
    }
}
