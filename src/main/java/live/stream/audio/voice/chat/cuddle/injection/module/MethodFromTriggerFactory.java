/*
 * Dagger factory that converts a FlutterTrigger, taken from its provider, into a
 * MethodChannelRegister through FlutterModule.provideFlutterTriggerChannel. get() just calls
 * provide(), which fetches the trigger and calls the module anew each time, so no result is
 * stored.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister;
import live.stream.audio.voice.chat.cuddle.flutter.trigger.FlutterTrigger;

public final class MethodFromTriggerFactory implements Factory<MethodChannelRegister> {
  private final FlutterModule module;
  private final Provider<FlutterTrigger> source;

  public MethodFromTriggerFactory(FlutterModule module, Provider<FlutterTrigger> source) {
    this.module = module;
    this.source = source;
  }

  @Override
  public MethodChannelRegister get() {
    return provide();
  }

  public MethodChannelRegister provide() {
    // Preconditions.checkNotNull throws NullPointerException with this message if the module
    // returns null.
    return Preconditions.checkNotNull(module.provideFlutterTriggerChannel(source.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MethodChannelRegister> create(FlutterModule module, Provider<FlutterTrigger> source) {
    return new MethodFromTriggerFactory(module, source);
  }
}
