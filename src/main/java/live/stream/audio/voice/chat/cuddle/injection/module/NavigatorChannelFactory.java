/*
 * Dagger factory whose provide() asks FlutterModule.provideFlutterNavigatorChannel for a
 * MethodChannelRegister and needs no other dependency. Each get() calls the module again, and a
 * null result throws NullPointerException.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister;

public final class NavigatorChannelFactory implements Factory<MethodChannelRegister> {
  private final FlutterModule module;

  public NavigatorChannelFactory(FlutterModule module) {
    this.module = module;
  }

  @Override
  public MethodChannelRegister get() {
    return provide();
  }

  public MethodChannelRegister provide() {
    return Preconditions.checkNotNull(module.provideFlutterNavigatorChannel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the constructor around the given module.
   */
  public static Factory<MethodChannelRegister> create(FlutterModule module) {
    return new NavigatorChannelFactory(module);
  }
}
