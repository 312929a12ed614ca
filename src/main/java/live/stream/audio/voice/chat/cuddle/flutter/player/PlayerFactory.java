/*
 * Builds a new PlatformPlayer on each get() or provide() call from a context and a CacheHelper,
 * both pulled from javax.inject providers only at that moment.
 */
package live.stream.audio.voice.chat.cuddle.flutter.player;

import android.content.Context;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.player.cache.CacheHelper;

public final class PlayerFactory implements dagger.internal.Factory<PlatformPlayer> {
  private final Provider<Context> context;
  private final Provider<CacheHelper> cacheHelper;

  public PlayerFactory(Provider<Context> context, Provider<CacheHelper> cacheHelper) {
    this.context = context;
    this.cacheHelper = cacheHelper;
  }

  @Override
  public PlatformPlayer get() {
    return provide();
  }

  public PlatformPlayer provide() {

    return new PlatformPlayer(context.get(), cacheHelper.get());
  }

  /**
   * Static shortcut that wraps the two providers in a new factory without resolving either.
   */
  public static dagger.internal.Factory<PlatformPlayer> create(Provider<Context> context,
      Provider<CacheHelper> cacheHelper) {

    return new PlayerFactory(context, cacheHelper);
  }
}
