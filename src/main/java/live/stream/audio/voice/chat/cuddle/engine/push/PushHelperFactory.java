/*
 * Supplies a new NotificationCache on every get through a stateless factory. Only one copy of the
 * factory is shared, and it is created lazily.
 */
package live.stream.audio.voice.chat.cuddle.engine.push;

import dagger.internal.Factory;

public final class PushHelperFactory implements Factory<NotificationCache> {
  @Override
  public NotificationCache get() {
    return newInstance();
  }

  public NotificationCache newInstance() {
    // Each call builds a separate NotificationCache; only the factory object itself is shared.
    return new NotificationCache();
  }

  public static Factory<NotificationCache> create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * INSTANCE is created when this nested class is first initialised, on the first create call. The
   * JVM's class initialisation makes that happen once.
   */
  private static final class InstanceHolder {
    private static final PushHelperFactory INSTANCE = new PushHelperFactory();
  }
}
