/*
 * Dagger factory that builds an AdPlayerBannerConfig from four providers. Each get call asks every
 * provider for a value and passes them to the constructor in a fixed order: enable flag, mopub id,
 * expired-second time, free hours. The static create method only wraps the providers, and nothing
 * is read from them until get runs.
 */
package live.stream.audio.voice.chat.cuddle.data.model.player;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdPlayerBannerConfig_Factory implements Factory<AdPlayerBannerConfig> {
    private final Provider<Boolean> enableProvider;
    private final Provider<String> mopubIdProvider;
    private final Provider<Long> expiredSecondTimeProvider;
    private final Provider<Integer> freeHoursProvider;

    public AdPlayerBannerConfig_Factory(Provider<Boolean> enableProvider, Provider<String> mopubIdProvider, Provider<Long> expiredSecondTimeProvider, Provider<Integer> freeHoursProvider) {
        this.enableProvider = enableProvider;
        this.mopubIdProvider = mopubIdProvider;
        this.expiredSecondTimeProvider = expiredSecondTimeProvider;
        this.freeHoursProvider = freeHoursProvider;
    }

    @Override
    public AdPlayerBannerConfig get() {
        return new AdPlayerBannerConfig(enableProvider.get(), mopubIdProvider.get(), expiredSecondTimeProvider.get(), freeHoursProvider.get());
    }

    /**
     * Returns a new factory on each call; the factory caches nothing, so each get builds a
     * separate config.
     */
    public static Factory<AdPlayerBannerConfig> create(Provider<Boolean> enableProvider, Provider<String> mopubIdProvider, Provider<Long> expiredSecondTimeProvider, Provider<Integer> freeHoursProvider) {
        return new AdPlayerBannerConfig_Factory(enableProvider, mopubIdProvider, expiredSecondTimeProvider, freeHoursProvider);
    }
}
