/*
 * Dagger factory that turns a PlatformNavigator, pulled from its provider, into a
 * MethodChannelRegister through FlutterModule.providesPlatformNavigatorChannel. get() delegates to
 * provide(), which resolves the provider and calls the module each time, so nothing is cached
 * here.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister;
import live.stream.audio.voice.chat.cuddle.flutter.navigator.PlatformNavigator;

public final class MethodFromNavigatorFactory implements Factory<MethodChannelRegister> {
  private final FlutterModule module;
  private final Provider<PlatformNavigator> source;

  public MethodFromNavigatorFactory(FlutterModule module, Provider<PlatformNavigator> source) {
    this.module = module;
    this.source = source;
  }

  @Override
  public MethodChannelRegister get() {
    return provide();
  }

  public MethodChannelRegister provide() {
    // A null result from the module throws NullPointerException with this message instead of being
    // returned.
    return Preconditions.checkNotNull(module.providesPlatformNavigatorChannel(source.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MethodChannelRegister> create(FlutterModule module, Provider<PlatformNavigator> source) {
    return new MethodFromNavigatorFactory(module, source);
  }
}
