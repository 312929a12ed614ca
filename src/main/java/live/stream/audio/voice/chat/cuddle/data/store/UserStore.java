package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreUser;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.UserAction;

final class UserStore extends StoreImpl<FirestoreUser, UserAction> {

  protected UserStore(FirestoreUser initialState, UserAction reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    FirestoreUser state = null;

    if (UserAction.UserFetchAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().fetchUser(getState(), (UserAction.UserFetchAction) action);
    }

    // Not else-if, so an action that is both a fetch and an update type ends with updateUser's
    // result, null included.
    if (UserAction.UserUpdateAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().updateUser(getState(), (UserAction.UserUpdateAction) action);
    }

    // Null results are dropped.
    if (state != null) {
      setState(state);
    }
  }
}
