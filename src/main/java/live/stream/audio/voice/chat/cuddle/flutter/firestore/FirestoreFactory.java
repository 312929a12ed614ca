/*
 * Supplies FirestoreProvider objects built from an account store and a Firestore helper taken from
 * javax.inject providers; get() forwards to provide(), which builds a new FirestoreProvider on
 * each call.
 */
package live.stream.audio.voice.chat.cuddle.flutter.firestore;

import javax.inject.Provider;

import live.stream.audio.voice.chat.cuddle.data.store.AccountStore;
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper;

/**
 * Dagger factory for FirestoreProvider. The account store and Firestore helper are resolved only
 * when get() or provide() runs.
 */
public final class FirestoreFactory implements dagger.internal.Factory<FirestoreProvider> {
  private final Provider<AccountStore> accountStore;
  private final Provider<FirestoreHelper> firestoreHelper;

  public FirestoreFactory(Provider<AccountStore> accountStore, Provider<FirestoreHelper> firestoreHelper) {
    this.accountStore = accountStore;
    this.firestoreHelper = firestoreHelper;
  }

  @Override
  public FirestoreProvider get() {

    return provide();
  }

  public FirestoreProvider provide() {

    return new FirestoreProvider(accountStore.get(), firestoreHelper.get());
  }

  /**
   * Static shortcut returning a new factory over the same two providers, typed only as
   * dagger.internal.Factory.
   */
  public static dagger.internal.Factory<FirestoreProvider> create(Provider<AccountStore> accountStore,
      Provider<FirestoreHelper> firestoreHelper) {
    return new FirestoreFactory(accountStore, firestoreHelper);
  }
}
