package live.stream.audio.voice.chat.cuddle.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.flutter.firestore.FirestoreProvider;
import live.stream.audio.voice.chat.cuddle.flutter.method.MethodChannelRegister;

/**
 * Wraps a FirestoreProvider as a method channel through provideFirestoreChannel. The handler is
 * pulled from its provider on each get(), and this class caches nothing.
 */
public final class MethodFromFirestoreFactory implements Factory<MethodChannelRegister> {
  private final FlutterModule module;
  private final Provider<FirestoreProvider> source;

  public MethodFromFirestoreFactory(FlutterModule module, Provider<FirestoreProvider> source) {
    this.module = module;
    this.source = source;
  }

  @Override
  public MethodChannelRegister get() {
    return provide();
  }

  public MethodChannelRegister provide() {
    // checkNotNull turns a null from the module into a NullPointerException at injection time, not
    // later.
    return Preconditions.checkNotNull(module.providesFirestoreProviderBuilder(source.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<MethodChannelRegister> create(FlutterModule module, Provider<FirestoreProvider> source) {
    return new MethodFromFirestoreFactory(module, source);
  }
}
