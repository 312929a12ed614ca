package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUser;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.UserAction;

final class UserStore extends g<FirestoreUser, UserAction> {

  protected UserStore(FirestoreUser initialState, UserAction reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void a(a_2 action) {
    FirestoreUser state = null;

    if (UserAction.UserFetchAction.class.isAssignableFrom(action.getClass())) {
      state = c().fetchUser(b(), (UserAction.UserFetchAction) action);
    }

    // Not else-if, so an action that is both a fetch and an update type ends with updateUser's
    // result, null included.
    if (UserAction.UserUpdateAction.class.isAssignableFrom(action.getClass())) {
      state = c().updateUser(b(), (UserAction.UserUpdateAction) action);
    }

    // Null results are dropped.
    if (state != null) {
      a(state);
    }
  }
}
