/*
 * Dagger factory whose get returns the constant preference file name from
 * LocalModule.providePreferenceName; checkNotNull would turn a null into a NullPointerException,
 * and create is the static way to build one.
 */
package fm.castbox.local.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies the preference file name from LocalModule.providePreferenceName.
 */
public final class LocalStringProvider implements Factory<String> {
    private final LocalModule module;

    public LocalStringProvider(LocalModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return Preconditions.checkNotNull(this.module.providePreferenceName(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static LocalStringProvider create(LocalModule module) {
        return new LocalStringProvider(module);
    }
}
