/*
 * Supplies CacheHelper objects built from a context provider; get() forwards to provide(), which
 * fetches the context and constructs a new CacheHelper each time, while create() wraps a provider
 * without resolving it.
 */
package live.stream.audio.voice.chat.cuddle.player.cache;

import android.content.Context;

import javax.inject.Provider;

public final class CacheFactory implements dagger.internal.Factory<CacheHelper> {
  private final Provider<Context> context;

  public CacheFactory(Provider<Context> context) {
    this.context = context;
  }

  @Override
  public CacheHelper get() {
    return provide();
  }

  public CacheHelper provide() {

    return new CacheHelper(context.get());
  }

  public static dagger.internal.Factory<CacheHelper> create(Provider<Context> context) {
    return new CacheFactory(context);
  }
}
