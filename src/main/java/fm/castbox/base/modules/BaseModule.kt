/*
 * Provides one Dagger singleton single-thread executor, so submitted background tasks run one at a
 * time, in order.
 */
package fm.castbox.base.modules

import dagger.Module
import dagger.Provides
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Singleton

@Module
class BaseModule {
    @Provides
    @Singleton
    fun provideBackgroundExecutor(): Executor {
        return Executors.newSingleThreadExecutor()
    }
}
