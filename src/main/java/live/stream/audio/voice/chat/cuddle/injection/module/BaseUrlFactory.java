/*
 * Supplies a String produced by ApplicationModule.provideLiveJournalPath from another String taken
 * from baseUrlProvider, so one string binding is derived from another.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlFactory implements Factory<String> {
    private final ApplicationModule module;
    private final Provider<String> baseUrlProvider;

    @Override
    public String get() {
        return provideBaseUrl();
    }

    public BaseUrlFactory(ApplicationModule module, Provider<String> baseUrlProvider) {
        this.module = module;
        this.baseUrlProvider = baseUrlProvider;
    }

    public String provideBaseUrl() {
        // The input string is fetched on every call and passed on unchanged to the module. A null
        // output throws NullPointerException.
        return Preconditions.checkNotNull(this.module.provideLiveJournalPath(this.baseUrlProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<String> create(ApplicationModule module, Provider<String> baseUrlProvider) {
        return new BaseUrlFactory(module, baseUrlProvider);
    }
}
