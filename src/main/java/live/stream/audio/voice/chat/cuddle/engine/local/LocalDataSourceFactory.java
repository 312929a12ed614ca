/*
 * Builds a PreferencesManager from Context, String and RemoteConfig providers. provideInstance()
 * reads each provider at call time and passes the values in constructor order, so every get()
 * returns a new PreferencesManager.
 */
package live.stream.audio.voice.chat.cuddle.engine.local;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig;

public final class LocalDataSourceFactory implements Factory {
    private final Provider<RemoteConfig> engineProvider;
    private final Provider<Context> contextProvider;
    private final Provider<String> stringProvider;

    @Override
    public Object get() {
        return provideInstance();
    }

    /**
     * The String provider comes second to match the PreferencesManager constructor, while the
     * fields are declared in a different order, so keep the two argument lists aligned when
     * editing.
     */
    public LocalDataSourceFactory(Provider<Context> provider, Provider<String> provider2, Provider<RemoteConfig> provider3) {
        this.contextProvider = provider;
        this.stringProvider = provider2;
        this.engineProvider = provider3;
    }


    public PreferencesManager provideInstance() {
        return new PreferencesManager(this.contextProvider.get(), this.stringProvider.get(), this.engineProvider.get());
    }


    public static Factory<PreferencesManager> create(Provider<Context> provider, Provider<String> provider2, Provider<RemoteConfig> provider3) {
        return new LocalDataSourceFactory(provider, provider2, provider3);
    }
}
