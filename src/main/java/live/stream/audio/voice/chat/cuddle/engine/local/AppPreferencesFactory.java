/*
 * Builds AppPreferences from Context, RemoteConfig and Executor providers. provideInstance() reads
 * all three at call time and constructs a new object on every call, even though AppPreferences is
 * annotated @Singleton, so this factory does not by itself keep a single instance.
 */
package live.stream.audio.voice.chat.cuddle.engine.local;

import android.content.Context;

import java.util.concurrent.Executor;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;

public final class AppPreferencesFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<RemoteConfig> engineProvider;
    private final Provider<Executor> executorProvider;

    @Override
    public Object get() {
        return provideInstance();
    }

    public AppPreferencesFactory(Provider<Context> provider, Provider<RemoteConfig> provider2, Provider<Executor> provider3) {
        this.contextProvider = provider;
        this.engineProvider = provider2;
        // The Executor becomes the scheduler on which AppPreferences commits its writes.
        this.executorProvider = provider3;
    }


    public AppPreferences provideInstance() {
        return new AppPreferences(this.contextProvider.get(), this.engineProvider.get(), this.executorProvider.get());
    }


    public static Factory<AppPreferences> create(Provider<Context> provider, Provider<RemoteConfig> provider2, Provider<Executor> provider3) {
        return new AppPreferencesFactory(provider, provider2, provider3);
    }
}
