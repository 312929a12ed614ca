package fm.castbox.local.di

import dagger.Module
import dagger.Provides
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import javax.inject.Singleton

/**
 * Local storage: the executor that writes preferences and the name of the app's preference file.
 */
@Module
class LocalModule {
    @Provides
    @Singleton
    fun provideExecutor(): Executor {
        return Executors.newSingleThreadExecutor()
    }

    @Provides
    fun providePreferenceName(): String {
        return "cuddle_preferences"
    }
}
