/*
 * Supplies the java.util.concurrent.Executor returned by NetModule.provideGeoReportExecutor, and
 * takes no providers.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import java.util.concurrent.Executor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ExecutorFactory implements Factory<Executor> {
    private final NetModule module;

    @Override
    public Executor get() {
        return provideExecutor();
    }

    public ExecutorFactory(NetModule module) {
        this.module = module;
    }

    public Executor provideExecutor() {
        // Each call asks the module again and stores nothing, so whether one executor is shared
        // depends on the module or on the binding's scope. A null result throws
        // NullPointerException.
        return Preconditions.checkNotNull(this.module.provideGeoReportExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Executor> create(NetModule module) {
        return new ExecutorFactory(module);
    }
}
