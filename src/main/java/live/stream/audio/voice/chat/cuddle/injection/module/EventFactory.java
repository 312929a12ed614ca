/*
 * Dagger factory that builds an EventChannelRegister by passing a PlatformObserver, pulled from
 * its provider, to FlutterModule.providesPlatformObserverBuilder. get() delegates to provide(),
 * which resolves the provider and calls the module again on every call, so this class caches
 * nothing.
 */
package live.stream.audio.voice.chat.cuddle.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.flutter.event.EventChannelRegister;
import live.stream.audio.voice.chat.cuddle.flutter.observer.PlatformObserver;

public final class EventFactory implements Factory<EventChannelRegister> {
  private final FlutterModule module;

  private final Provider<PlatformObserver> observer;

  public EventFactory(FlutterModule module, Provider<PlatformObserver> observer) {
    this.module = module;
    this.observer = observer;
  }

  @Override
  public EventChannelRegister get() {
    return provide();
  }

  public EventChannelRegister provide() {
    // If the module returns null, this throws NullPointerException with the given message, so a
    // null never reaches the caller of get().
    return Preconditions.checkNotNull(module.providesPlatformObserverBuilder(observer.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<EventChannelRegister> create(FlutterModule module, Provider<PlatformObserver> observer) {
    return new EventFactory(module, observer);
  }
}
