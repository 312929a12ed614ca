/*
 * Builds PlatformNavigator objects from a context, a preferences manager, an account store, a
 * scheme router and a cache manager, each held behind a javax.inject provider. Creating the
 * factory resolves nothing; get() forwards to provide(), which fetches all five values and
 * constructs a new navigator per call, so repeated calls never return the same navigator object.
 */
package live.stream.audio.voice.chat.cuddle.flutter.navigator;

import android.content.Context;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager;
import live.stream.audio.voice.chat.cuddle.engine.deeplink.SchemeRouter;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;

public final class FlutterConfigFactory implements dagger.internal.Factory<PlatformNavigator> {
  private final Provider<Context> context;
  private final Provider<PreferencesManager> preferencesManager;
  private final Provider<AccountStore> accountStore;
  private final Provider<SchemeRouter> schemeRouter;
  private final Provider<CacheManager> cacheManager;

  /**
   * Keeps the five providers untouched; their order here matches create() and the
   * PlatformNavigator constructor call.
   */
  public FlutterConfigFactory(Provider<Context> context, Provider<PreferencesManager> preferencesManager,
      Provider<AccountStore> accountStore, Provider<SchemeRouter> schemeRouter, Provider<CacheManager> cacheManager) {

    this.context = context;
    this.preferencesManager = preferencesManager;
    this.accountStore = accountStore;
    this.schemeRouter = schemeRouter;
    this.cacheManager = cacheManager;
  }

  @Override
  public PlatformNavigator get() {

    return provide();
  }

  /**
   * Providers are read once per call, in argument order, context first and cache manager last.
   */
  public PlatformNavigator provide() {

    return new PlatformNavigator(context.get(), preferencesManager.get(), accountStore.get(), schemeRouter.get(),
        cacheManager.get());
  }

  public static dagger.internal.Factory<PlatformNavigator> create(Provider<Context> context,
      Provider<PreferencesManager> preferencesManager, Provider<AccountStore> accountStore,
      Provider<SchemeRouter> schemeRouter, Provider<CacheManager> cacheManager) {

    return new FlutterConfigFactory(context, preferencesManager, accountStore, schemeRouter, cacheManager);
  }
}
