/*
 * Keeps a FirestoreSettings value and replaces it through FirestoreSettingsReducer. dispatch is
 * synchronized, so calls on one store instance run one at a time; only UpdateSettingsAction or a
 * subclass reaches updateSettings with the current state.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreSettings;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreSettingsReducer;

final class SettingsStore extends StoreImpl<FirestoreSettings, FirestoreSettingsReducer> {

  protected SettingsStore(FirestoreSettings initialState, FirestoreSettingsReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    FirestoreSettings state = null;

    if (FirestoreSettingsReducer.UpdateSettingsAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().updateSettings(getState(), (FirestoreSettingsReducer.UpdateSettingsAction)action);
    }

    // A null from updateSettings keeps the previous settings in place.
    if (state != null) {
      setState(state);
    }
  }
}
