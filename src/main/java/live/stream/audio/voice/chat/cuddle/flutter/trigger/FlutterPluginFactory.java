/*
 * Creates FlutterTrigger objects from eight javax.inject providers: context, account store, store
 * helper, preferences manager, live manager, live data manager, event bus and app preferences. The
 * constructor and the static create() only store the providers; get() forwards to provide(), which
 * asks each provider for its value and passes the results positionally to a new FlutterTrigger. No
 * result is cached, so each call yields a distinct trigger object.
 */
package live.stream.audio.voice.chat.cuddle.flutter.trigger;

import android.content.Context;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

public final class FlutterPluginFactory implements dagger.internal.Factory<FlutterTrigger> {
  private final Provider<Context> context;
  private final Provider<AccountStore> accountStore;
  private final Provider<StoreHelper> storeHelper;
  private final Provider<PreferencesManager> preferencesManager;
  private final Provider<LiveManager> liveManager;
  private final Provider<LiveDataManager> liveDataManager;
  private final Provider<EventBus> eventBus;
  private final Provider<AppPreferences> appPreferences;

  /**
   * Receives the providers in the same order that create() and provide() use; adding a
   * FlutterTrigger dependency means updating the fields, this constructor, create() and the
   * argument list in provide() together.
   */
  public FlutterPluginFactory(
      Provider<Context> context, Provider<AccountStore> accountStore, Provider<StoreHelper> storeHelper,
      Provider<PreferencesManager> preferencesManager, Provider<LiveManager> liveManager,
      Provider<LiveDataManager> liveDataManager, Provider<EventBus> eventBus,
      Provider<AppPreferences> appPreferences) {

    this.context = context;
    this.accountStore = accountStore;
    this.storeHelper = storeHelper;
    this.preferencesManager = preferencesManager;
    this.liveManager = liveManager;
    this.liveDataManager = liveDataManager;
    this.eventBus = eventBus;
    this.appPreferences = appPreferences;
  }

  @Override
  public FlutterTrigger get() {

    return provide();
  }

  /**
   * Each provider's get() runs once per call, in argument order from context to app preferences.
   */
  public FlutterTrigger provide() {

    return new FlutterTrigger(context.get(), accountStore.get(), storeHelper.get(), preferencesManager.get(),
        liveManager.get(), liveDataManager.get(), eventBus.get(), appPreferences.get());
  }

  public static dagger.internal.Factory<FlutterTrigger> create(Provider<Context> context,
      Provider<AccountStore> accountStore, Provider<StoreHelper> storeHelper,
      Provider<PreferencesManager> preferencesManager, Provider<LiveManager> liveManager,
      Provider<LiveDataManager> liveDataManager, Provider<EventBus> eventBus,
      Provider<AppPreferences> appPreferences) {

    return new FlutterPluginFactory(context, accountStore, storeHelper, preferencesManager, liveManager, liveDataManager,
        eventBus, appPreferences);
  }
}
