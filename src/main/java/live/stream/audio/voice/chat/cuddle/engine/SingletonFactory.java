/*
 * Stateless Dagger factory kept as one shared instance, though each get() builds a new
 * RemoteConfig.
 */
package live.stream.audio.voice.chat.cuddle.engine;

import dagger.internal.Factory;

public final class SingletonFactory implements Factory<RemoteConfig> {
    private static final SingletonFactory INSTANCE = new SingletonFactory();

    @Override
    public RemoteConfig get() {
        return new RemoteConfig();
    }

    public static Factory<RemoteConfig> instance() {
        return INSTANCE;
    }
}
