/*
 * Dagger factory whose provide() takes a MethodChannelRegister from
 * FlutterModule.providesPlatformLogChannel and needs no other input. Every get() calls the module
 * again, and a null return throws NullPointerException.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister;

public final class PlatformLogChannelFactory implements Factory<MethodChannelRegister> {
  private final FlutterModule module;

  public PlatformLogChannelFactory(FlutterModule module) {
    this.module = module;
  }

  @Override
  public MethodChannelRegister get() {
    return provide();
  }

  public MethodChannelRegister provide() {
    return Preconditions.checkNotNull(module.providesPlatformLogChannel(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only wraps the constructor around the given module.
   */
  public static Factory<MethodChannelRegister> create(FlutterModule module) {
    return new PlatformLogChannelFactory(module);
  }
}
