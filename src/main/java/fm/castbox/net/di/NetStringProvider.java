/*
 * Dagger factory whose get returns the string from BaseNetModule.provideIpServiceEndpoint;
 * checkNotNull turns a null into a NullPointerException, and create builds it from the module.
 */
package fm.castbox.net.di;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a String from BaseNetModule.provideIpServiceEndpoint.
 */
public final class NetStringProvider implements Factory<String> {
    private final BaseNetModule module;

    public NetStringProvider(BaseNetModule module) {
        this.module = module;
    }

    @Override
    public String get() {
        return Preconditions.checkNotNull(this.module.provideIpServiceEndpoint(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static NetStringProvider create(BaseNetModule module) {
        return new NetStringProvider(module);
    }
}
