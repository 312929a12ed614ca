/*
 * Dagger factory whose get returns BaseNetModule.provideGson, with checkNotNull turning a null
 * into a NullPointerException. create builds it from the module.
 */
package fm.castbox.net.di;

import com.google.gson.Gson;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a Gson from BaseNetModule.provideGson.
 */
public final class GsonProvider implements Factory<Gson> {
    private final BaseNetModule module;

    public GsonProvider(BaseNetModule module) {
        this.module = module;
    }

    @Override
    public Gson get() {
        // Each call asks the module again, and no instance is kept here.
        return Preconditions.checkNotNull(this.module.provideGson(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static GsonProvider create(BaseNetModule module) {
        return new GsonProvider(module);
    }
}
