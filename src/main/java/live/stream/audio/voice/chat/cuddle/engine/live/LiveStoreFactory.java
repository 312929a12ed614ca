/*
 * Builds a LiveManager from a Context provider and a PreferencesManager provider. get() delegates
 * to provideInstance(), which reads both providers at call time, so every call returns a newly
 * constructed LiveManager.
 */
package live.stream.audio.voice.chat.cuddle.engine.live;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;

public final class LiveStoreFactory implements Factory {
    private final Provider<Context> contextProvider;
    private final Provider<PreferencesManager> localDataSourceProvider;

    @Override
    public Object get() {
        return provideInstance();
    }

    public LiveStoreFactory(Provider<Context> provider, Provider<PreferencesManager> provider2) {
        this.contextProvider = provider;
        this.localDataSourceProvider = provider2;
    }


    public LiveManager provideInstance() {
        return new LiveManager(this.contextProvider.get(), this.localDataSourceProvider.get());
    }


    /**
     * Only stores the two providers, and neither is queried until get() or provideInstance() runs.
     */
    public static Factory<LiveManager> create(Provider<Context> provider, Provider<PreferencesManager> provider2) {
        return new LiveStoreFactory(provider, provider2);
    }
}
