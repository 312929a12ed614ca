/*
 * Creates DataProvider instances from thirteen javax.inject providers covering context, account
 * and preference stores, live, payment and Firestore helpers, the event bus, a click throttle, an
 * event logger and a Boolean flag. The constructor and create() only keep the providers; nothing
 * is resolved until get(), which forwards to provide(). Each call then asks every provider for its
 * value and passes the results positionally into a new DataProvider, so no instance is cached
 * here.
 */
package live.stream.audio.voice.chat.cuddle.flutter.data;

import android.content.Context;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.engine.DataManager;
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger;
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager;
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager;
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences;
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager;
import live.stream.audio.voice.chat.cuddle.util.EventBus;
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle;

public final class FlutterDataFactory implements dagger.internal.Factory<DataProvider> {
  private final Provider<Context> context;
  private final Provider<AccountStore> accountStore;
  private final Provider<LiveDataManager> liveDataManager;
  private final Provider<DataManager> dataManager;
  private final Provider<AppPreferences> appPreferences;
  private final Provider<PaymentHelper> paymentHelper;
  private final Provider<PreferencesManager> preferencesManager;
  private final Provider<FirestoreHelper> firestoreHelper;
  private final Provider<ClickThrottle> clickThrottle;
  private final Provider<EventBus> eventBus;
  private final Provider<LiveManager> liveManager;
  private final Provider<AdjustEventLogger> adjustEventLogger;
  /**
   * Supplies the Boolean passed last to DataProvider; it is read from the provider on every
   * provide() call rather than fixed when the factory is built.
   */
  private final Provider<Boolean> enabled;

  /**
   * Stores the providers without calling them, so building the factory never creates any
   * dependency; the parameter order is the same here, in create() and in the field list.
   */
  public FlutterDataFactory(
      Provider<Context> context, Provider<AccountStore> accountStore, Provider<LiveDataManager> liveDataManager,
      Provider<DataManager> dataManager, Provider<AppPreferences> appPreferences,
      Provider<PaymentHelper> paymentHelper, Provider<PreferencesManager> preferencesManager,
      Provider<FirestoreHelper> firestoreHelper, Provider<ClickThrottle> clickThrottle, Provider<EventBus> eventBus,
      Provider<LiveManager> liveManager, Provider<AdjustEventLogger> adjustEventLogger, Provider<Boolean> enabled) {

    this.context = context;
    this.accountStore = accountStore;
    this.liveDataManager = liveDataManager;
    this.dataManager = dataManager;
    this.appPreferences = appPreferences;
    this.paymentHelper = paymentHelper;
    this.preferencesManager = preferencesManager;
    this.firestoreHelper = firestoreHelper;
    this.clickThrottle = clickThrottle;
    this.eventBus = eventBus;
    this.liveManager = liveManager;
    this.adjustEventLogger = adjustEventLogger;
    this.enabled = enabled;
  }

  @Override
  public DataProvider get() {
    return provide();
  }

  /**
   * Every provider's get() runs once per call, in argument order from context to enabled; a
   * dependency added to DataProvider has to be threaded through the fields, this class's
   * constructor, create() and this argument list together.
   */
  public DataProvider provide() {

    return new DataProvider(context.get(), accountStore.get(), liveDataManager.get(), dataManager.get(),
        appPreferences.get(), paymentHelper.get(), preferencesManager.get(), firestoreHelper.get(),
        clickThrottle.get(), eventBus.get(), liveManager.get(), adjustEventLogger.get(), enabled.get());
  }

  /**
   * Static entry point that wraps the same thirteen providers in a new factory without resolving
   * any of them; callers see only the dagger.internal.Factory interface.
   */
  public static dagger.internal.Factory<DataProvider> create(Provider<Context> context,
      Provider<AccountStore> accountStore, Provider<LiveDataManager> liveDataManager,
      Provider<DataManager> dataManager, Provider<AppPreferences> appPreferences,
      Provider<PaymentHelper> paymentHelper, Provider<PreferencesManager> preferencesManager,
      Provider<FirestoreHelper> firestoreHelper, Provider<ClickThrottle> clickThrottle, Provider<EventBus> eventBus,
      Provider<LiveManager> liveManager, Provider<AdjustEventLogger> adjustEventLogger, Provider<Boolean> enabled) {

    return new FlutterDataFactory(context, accountStore, liveDataManager, dataManager, appPreferences, paymentHelper,
        preferencesManager, firestoreHelper, clickThrottle, eventBus, liveManager, adjustEventLogger, enabled);
  }
}
