/*
 * Dagger factory in which each get calls LocalModule.provideExecutor again, and that method builds
 * a new single-thread executor each time; checkNotNull turns a null result into a
 * NullPointerException.
 */
package fm.castbox.local.di;

import java.util.concurrent.Executor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the Executor from LocalModule.provideExecutor.
 */
public final class ExecutorProvider implements Factory<Executor> {
    private final LocalModule module;

    public ExecutorProvider(LocalModule module) {
        this.module = module;
    }

    @Override
    public Executor get() {
        return Preconditions.checkNotNull(this.module.provideExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ExecutorProvider create(LocalModule module) {
        return new ExecutorProvider(module);
    }
}
