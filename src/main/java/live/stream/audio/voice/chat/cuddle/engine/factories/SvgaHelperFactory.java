/*
 * Lets Dagger build SvgaHelper objects from an injected Context provider.
 */
package live.stream.audio.voice.chat.cuddle.engine.factories;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class SvgaHelperFactory implements Factory<SvgaHelper> {

    private final Provider<Context> contextProvider;

    public SvgaHelperFactory(Provider<Context> context) {
        this.contextProvider = context;
    }

    /**
     * Creates a fresh SvgaHelper on every call, reading the Context from the provider each time.
     */
    public SvgaHelper get() {
        return new SvgaHelper(this.contextProvider.get());
    }

    public static Factory<SvgaHelper> create(Provider<Context> context) {
        return new SvgaHelperFactory(context);
    }
}
