/*
 * Dagger factory that resolves the directory string from its provider on each get() and passes it
 * to ZipArchiver's package-private constructor, creating a new archiver per call; create() wraps
 * the constructor.
 */
package live.stream.audio.voice.chat.cuddle.engine.extensions;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ZipArchiverFactory implements Factory<ZipArchiver> {
    private final Provider<String> directoryProvider;

    public ZipArchiverFactory(Provider<String> directoryProvider) {
        this.directoryProvider = directoryProvider;
    }

    @Override
    public ZipArchiver get() {
        return new ZipArchiver(
                directoryProvider.get()
                );
    }

    public static Factory<ZipArchiver> create(Provider<String> directoryProvider) {
        return new ZipArchiverFactory(directoryProvider);
    }
}
