/*
 * Dagger factory for EventBus. create hands out one shared factory, and each get builds a new
 * EventBus through newInstance.
 */
package live.stream.audio.voice.chat.cuddle.util;

import dagger.internal.Factory;

public final class EventBusFactory implements Factory {
    private static final EventBusFactory INSTANCE = new EventBusFactory();

    @Override
    public Object get() {
        return newInstance();
    }

    public static Factory<EventBus> create() {
        return INSTANCE;
    }

    public EventBus newInstance() {
        return new EventBus();
    }
}
