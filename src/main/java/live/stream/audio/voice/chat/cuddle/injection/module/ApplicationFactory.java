/*
 * Supplies the Application that ApplicationModule.provideApplication returns, with no input
 * besides the module itself.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application> {
    private final ApplicationModule module;

    @Override
    public Application get() {
        return provideApplication();
    }

    public ApplicationFactory(ApplicationModule module) {
        this.module = module;
    }

    public Application provideApplication() {
        // checkNotNull turns a null Application into a NullPointerException carrying the quoted
        // message, so callers never receive null.
        return Preconditions.checkNotNull(this.module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(ApplicationModule module) {
        return new ApplicationFactory(module);
    }
}
