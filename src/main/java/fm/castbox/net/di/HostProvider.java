/*
 * Dagger factory whose get returns the string from BaseNetModule.provideLocationServiceEndpoint;
 * checkNotNull turns a null into a NullPointerException, and create builds it from the module.
 */
package fm.castbox.net.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a String from BaseNetModule.provideLocationServiceEndpoint.
 */
public final class HostProvider implements Factory<String> {
    private final BaseNetModule module;

    public HostProvider(BaseNetModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return Preconditions.checkNotNull(this.module.provideLocationServiceEndpoint(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static HostProvider create(BaseNetModule module) {
        return new HostProvider(module);
    }
}
