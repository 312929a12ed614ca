/*
 * Dagger factory that builds a new ClickThrottle on each get(), so each injection site keeps its
 * own throttle state.
 */
package live.stream.audio.voice.chat.cuddle.util.ui2;

import dagger.internal.Factory;

public final class ClickThrottleFactory implements Factory<ClickThrottle> {
  /**
   * The factory holds no state, so one shared instance serves all callers.
   */
  private static final ClickThrottleFactory INSTANCE = new ClickThrottleFactory();

  @Override
  public ClickThrottle get() {
    return newInstance();
  }

  public ClickThrottle newInstance() {
    return new ClickThrottle();
  }

  public static Factory<ClickThrottle> create() {
    return INSTANCE;
  }
}
