/*
 * Supplies an ApplicationLifeCycle by passing the AppComponent from its provider to
 * ApplicationModule.provideApplicationLifeCycle. This factory stores no result, so each get()
 * calls the module again.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import live.stream.audio.voice.chat.cuddle.app.AppComponent;
import live.stream.audio.voice.chat.cuddle.app.lifecycle.ApplicationLifeCycle;

public final class AppRegistryFactory implements Factory<ApplicationLifeCycle> {
    private final ApplicationModule module;
    /**
     * Held as a Provider, so the AppComponent is looked up only when get() runs, not when this
     * factory is built.
     */
    private final Provider<AppComponent> appProvider;

    @Override
    public ApplicationLifeCycle get() {
        return provideAppRegistry();
    }

    public AppRegistryFactory(ApplicationModule module, Provider<AppComponent> appProvider) {
        this.module = module;
        this.appProvider = appProvider;
    }

    public ApplicationLifeCycle provideAppRegistry() {
        // A null result throws NullPointerException here instead of reaching the caller.
        return Preconditions.checkNotNull(this.module.provideApplicationLifeCycle(this.appProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ApplicationLifeCycle> create(ApplicationModule module, Provider<AppComponent> appProvider) {
        return new AppRegistryFactory(module, appProvider);
    }
}
