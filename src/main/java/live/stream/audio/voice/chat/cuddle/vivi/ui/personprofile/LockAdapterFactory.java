/*
 * Creates LockAdapter instances through the Factory interface. get() hands off to createAdapter(),
 * which builds a new adapter and then sets its click throttle from the stored provider, so every
 * call returns a separate, fully set adapter.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.personprofile;

import dagger.internal.Factory;
import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class LockAdapterFactory implements Factory {
  private Provider<ClickThrottle> utilProvider;

  public LockAdapterFactory(Provider<ClickThrottle> utilProvider) {
    this.utilProvider = utilProvider;
  }

  @Override
  public Object get() {
    // Returns Object because Factory is used here without a type argument. Callers that need a
    // LockAdapter must cast, or call createAdapter directly.
    return createAdapter();
  }

  public LockAdapter createAdapter() {
    LockAdapter lockAdapter = new LockAdapter();
    // The provider is queried on each call, so each adapter receives whatever ClickThrottle the
    // provider returns at that moment.
    LockAdapterInjector.injectClickUtil(lockAdapter, this.utilProvider.get());
    return lockAdapter;
  }

  /**
   * Only constructs the adapter. mClickUtil is not set here, so the caller has to run
   * LockAdapterInjector.injectClickUtil itself.
   */
  public static LockAdapter newLockAdapter() {
    return new LockAdapter();
  }
}
