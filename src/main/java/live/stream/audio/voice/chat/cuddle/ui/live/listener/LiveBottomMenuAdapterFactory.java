/*
 * Produces a new LiveBottomMenuAdapter on every get call. It constructs the adapter and then sets
 * its only injected field, the click throttle, from the provider through LiveBottomMenuInjector.
 */
package live.stream.audio.voice.chat.cuddle.ui.live.listener;

import javax.inject.Provider;

import dagger.internal.Factory;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class LiveBottomMenuAdapterFactory implements Factory {
  private Provider<ClickThrottle> menuListener;

  public LiveBottomMenuAdapterFactory(Provider<ClickThrottle> menuListener) {
    this.menuListener = menuListener;
  }

  @Override
  public Object get() {
    return createAdapter();
  }

  public LiveBottomMenuAdapter createAdapter() {
    LiveBottomMenuAdapter liveBottomMenuAdapter = createEmptyAdapter();
    LiveBottomMenuInjector.setListener(liveBottomMenuAdapter, menuListener.get());
    return liveBottomMenuAdapter;
  }

  /**
   * Returns an adapter whose throttle is not set yet.
   */
  public static LiveBottomMenuAdapter createEmptyAdapter() {
    return new LiveBottomMenuAdapter();
  }
}
