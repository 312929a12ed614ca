/*
 * A Dagger factory that asks the held BaseModule for its background Executor again on every get;
 * create is simply another way to construct it.
 */
package fm.castbox.base.modules;

import java.util.concurrent.Executor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Executor from BaseModule.provideBackgroundExecutor.
 */
public final class BackgroundExecutorFactory implements Factory<Executor> {
    private final BaseModule module;

    public BackgroundExecutorFactory(BaseModule module) {
        this.module = module;
    }

    @Override
    public Executor get() {
        // A null from the provider throws a NullPointerException with this text instead of being
        // returned.
        return Preconditions.checkNotNull(this.module.provideBackgroundExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static BackgroundExecutorFactory create(BaseModule module) {
        return new BackgroundExecutorFactory(module);
    }
}
