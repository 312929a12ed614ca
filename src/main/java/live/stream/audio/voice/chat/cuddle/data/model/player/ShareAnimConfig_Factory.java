/*
 * Dagger factory that builds a ShareAnimConfig from an enable flag and one Integer provider. get
 * reads the Integer provider three times to fill the last three constructor arguments.
 */
package live.stream.audio.voice.chat.cuddle.data.model.player;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShareAnimConfig_Factory implements Factory<ShareAnimConfig> {
    private final Provider<Boolean> enableProvider;
    private final Provider<Integer> anim_intervalAndCountAndIntervalProvider;

    public ShareAnimConfig_Factory(Provider<Boolean> enableProvider, Provider<Integer> anim_intervalAndCountAndIntervalProvider) {
        this.enableProvider = enableProvider;
        this.anim_intervalAndCountAndIntervalProvider = anim_intervalAndCountAndIntervalProvider;
    }

    @Override
    public ShareAnimConfig get() {
        // All three Integer arguments come from the same provider, so they match only if that
        // provider returns the same value on each call.
        return new ShareAnimConfig(enableProvider.get(), anim_intervalAndCountAndIntervalProvider.get(), anim_intervalAndCountAndIntervalProvider.get(), anim_intervalAndCountAndIntervalProvider.get());
    }

    public static Factory<ShareAnimConfig> create(Provider<Boolean> enableProvider, Provider<Integer> anim_intervalAndCountAndIntervalProvider) {
        return new ShareAnimConfig_Factory(enableProvider, anim_intervalAndCountAndIntervalProvider);
    }
}
