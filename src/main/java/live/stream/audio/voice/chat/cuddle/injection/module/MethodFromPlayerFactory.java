/*
 * Dagger factory that wraps a PlatformPlayer, taken from its provider, as a MethodChannelRegister
 * through FlutterModule.providesPlatformPlayerBuilder. Every get() goes through provide(), which
 * asks the provider and the module again, so this class keeps no instance.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister;
import live.stream.audio.voice.chat.cuddle.flutter.player.PlatformPlayer;

public final class MethodFromPlayerFactory implements Factory<MethodChannelRegister> {
  private final FlutterModule module;
  private final Provider<PlatformPlayer> source;

  public MethodFromPlayerFactory(FlutterModule module, Provider<PlatformPlayer> source) {
    this.module = module;
    this.source = source;
  }

  @Override
  public MethodChannelRegister get() {
    return provide();
  }

  public MethodChannelRegister provide() {
    // The provider is resolved before the module runs, and a null from the module throws
    // NullPointerException with this message.
    return Preconditions.checkNotNull(module.providesPlatformPlayerBuilder(source.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MethodChannelRegister> create(FlutterModule module, Provider<PlatformPlayer> source) {
    return new MethodFromPlayerFactory(module, source);
  }
}
