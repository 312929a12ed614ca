/*
 * Dagger factory that produces a String by passing a Boolean flag from its provider to NetModule's
 * endpoint method, asking again on every get().
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class StringFactory implements Factory<String> {
  private final NetModule module;
  private final Provider<Boolean> flag;

  public StringFactory(NetModule module, Provider<Boolean> flag) {
    this.module = module;
    this.flag = flag;
  }

  @Override
  public String get() {
    return provide();
  }

  public String provide() {
    // booleanValue() unboxes the flag, so a null Boolean throws NullPointerException before the
    // module runs. A null String from the module also throws.
    return Preconditions.checkNotNull(module.provideCastboxEndpoint(flag.get().booleanValue()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<String> create(NetModule module, Provider<Boolean> flag) {
    return new StringFactory(module, flag);
  }
}
