/*
 * Keeps a FirestoreUser and replaces it through FirestoreUserReducer, from fetch and update
 * actions. Each synchronized dispatch calls fetchUser or updateUser, chosen by the action's
 * runtime class, with the current state and the cast action.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUser;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreUserReducer;

final class UserStore extends StoreImpl<FirestoreUser, FirestoreUserReducer> {

  protected UserStore(FirestoreUser initialState, FirestoreUserReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    FirestoreUser state = null;

    if (FirestoreUserReducer.UserFetchAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().fetchUser(getState(), (FirestoreUserReducer.UserFetchAction) action);
    }

    // Checked even after a fetch match; an action passing both checks would keep updateUser's
    // result.
    if (FirestoreUserReducer.UserUpdateAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().updateUser(getState(), (FirestoreUserReducer.UserUpdateAction) action);
    }

    if (state != null) {
      setState(state);
    }
  }
}
