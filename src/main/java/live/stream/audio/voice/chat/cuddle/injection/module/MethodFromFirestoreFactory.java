package live.stream.audio.voice.chat.cuddle.injection.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.flutter.firestore.FirestoreHandler;
import live.stream.audio.voice.chat.cuddle.flutter.method.FlutterMethodChannel;

/**
 * Wraps a FirestoreHandler as a method channel through provideFirestoreChannel. The handler is
 * pulled from its provider on each get(), and this class caches nothing.
 */
public final class MethodFromFirestoreFactory implements Factory<FlutterMethodChannel> {
  private final FlutterModule module;
  private final Provider<FirestoreHandler> source;

  public MethodFromFirestoreFactory(FlutterModule module, Provider<FirestoreHandler> source) {
    this.module = module;
    this.source = source;
  }

  @Override
  public FlutterMethodChannel get() {
    return provide();
  }

  public FlutterMethodChannel provide() {
    // checkNotNull turns a null from the module into a NullPointerException at injection time, not
    // later.
    return Preconditions.checkNotNull(module.provideFirestoreChannel(source.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<FlutterMethodChannel> create(FlutterModule module, Provider<FirestoreHandler> source) {
    return new MethodFromFirestoreFactory(module, source);
  }
}
