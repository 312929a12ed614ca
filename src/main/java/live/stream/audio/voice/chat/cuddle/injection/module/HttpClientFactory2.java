package live.stream.audio.voice.chat.cuddle.injection.module;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

import okhttp3.Interceptor;

/**
 * Builds an Interceptor through NetModule.provideApiInterceptor from the application, event bus, account
 * store, preferences and a debug flag. Every get() calls the module again.
 */
public final class HttpClientFactory2 implements Factory<Interceptor> {
  private final NetModule module;
  private final Provider<Application> application;
  private final Provider<EventBus> utils;
  private final Provider<AccountStore> preferenceStore;
  private final Provider<AppPreferences> localEngine;
  private final Provider<Boolean> debugFlag;

  public HttpClientFactory2(NetModule module, Provider<Application> application, Provider<EventBus> utils, Provider<AccountStore> preferenceStore, Provider<AppPreferences> localEngine, Provider<Boolean> debugFlag) {
    this.module = module;
    this.application = application;
    this.utils = utils;
    this.preferenceStore = preferenceStore;
    this.localEngine = localEngine;
    this.debugFlag = debugFlag;
  }

  @Override
  public Interceptor get() {
    return provide();
  }

  public Interceptor provide() {
    // debugFlag is unboxed with booleanValue(), so a null Boolean throws NullPointerException
    // before the module runs. Providers resolve in argument order, and a null Interceptor also throws.
    return Preconditions.checkNotNull(module.provideApiInterceptor(application.get(), utils.get(), preferenceStore.get(), localEngine.get(), debugFlag.get().booleanValue()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<Interceptor> create(NetModule module, Provider<Application> application, Provider<EventBus> utils, Provider<AccountStore> preferenceStore, Provider<AppPreferences> localEngine, Provider<Boolean> debugFlag) {
    return new HttpClientFactory2( module,  application,  utils,  preferenceStore,  localEngine,  debugFlag);
  }
}
