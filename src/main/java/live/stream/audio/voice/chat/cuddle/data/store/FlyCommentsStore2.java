/*
 * Holds a FirestoreFlyComments value and replaces it through FirestoreFlyCommentReducer. Each
 * synchronized dispatch accepts only UpdateFlyCommentsAction or its subclasses, passing the
 * current state and the cast action to updateProduct; other actions are dropped.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreFlyComments;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreFlyCommentReducer;

final class FlyCommentsStore2 extends StoreImpl<FirestoreFlyComments, FirestoreFlyCommentReducer> {

  protected FlyCommentsStore2(FirestoreFlyComments initialState, FirestoreFlyCommentReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    FirestoreFlyComments state = null;

    // The check on the action's runtime class means the cast below cannot throw
    // ClassCastException.
    if (FirestoreFlyCommentReducer.UpdateFlyCommentsAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().updateProduct(getState(), (FirestoreFlyCommentReducer.UpdateFlyCommentsAction) action);
    }

    // A null from updateProduct, or an unmatched action, leaves setState(...) uncalled.
    if (state != null) {
      setState(state);
    }
  }
}
