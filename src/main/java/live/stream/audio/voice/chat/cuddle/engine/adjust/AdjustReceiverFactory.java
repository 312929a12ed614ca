/*
 * Shared, stateless Dagger factory: instance() always returns the same object, but each get()
 * builds a new AdjustEventLogger.
 */
package live.stream.audio.voice.chat.cuddle.engine.adjust;

import dagger.internal.Factory;

public final class AdjustReceiverFactory implements Factory<AdjustEventLogger> {
    private static final AdjustReceiverFactory INSTANCE = new AdjustReceiverFactory();

    @Override
    public AdjustEventLogger get() {
        return new AdjustEventLogger();
    }

    public static Factory<AdjustEventLogger> instance() {
        return INSTANCE;
    }
}
