/*
 * Produces PlatformObserver instances wired to an account store, a Firestore helper and an event
 * bus, each obtained through a javax.inject provider. The providers are stored by the constructor
 * or create() and consulted only when get() forwards to provide(), which builds a new observer
 * every call.
 */
package live.stream.audio.voice.chat.cuddle.flutter.observer;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;
import live.stream.audio.voice.chat.cuddle.util.EventBus;

public final class ObserverFactory implements dagger.internal.Factory<PlatformObserver> {
  private final Provider<AccountStore> accountStore;
  private final Provider<FirestoreHelper> firestoreHelper;
  private final Provider<EventBus> eventBus;

  public ObserverFactory(Provider<AccountStore> accountStore, Provider<FirestoreHelper> firestoreHelper,
      Provider<EventBus> eventBus) {
    this.accountStore = accountStore;
    this.firestoreHelper = firestoreHelper;
    this.eventBus = eventBus;
  }

  @Override
  public PlatformObserver get() {
    return provide();
  }

  /**
   * Shared dependencies arise only if the injected providers return the same objects; this method
   * itself caches nothing.
   */
  public PlatformObserver provide() {
    return new PlatformObserver(accountStore.get(), firestoreHelper.get(), eventBus.get());
  }

  public static dagger.internal.Factory<PlatformObserver> create(Provider<AccountStore> accountStore,
      Provider<FirestoreHelper> firestoreHelper, Provider<EventBus> eventBus) {
    return new ObserverFactory(accountStore, firestoreHelper, eventBus);
  }
}
