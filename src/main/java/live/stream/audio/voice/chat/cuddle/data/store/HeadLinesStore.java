/*
 * Holds a FirestoreHeadLines value and replaces it through FirestoreHeadLineReducer. Its
 * synchronized dispatch serializes calls on one store, and only UpdateHeadLinesAction or a
 * subclass reaches updateProduct, together with the current state.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLines;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreHeadLineReducer;

final class HeadLinesStore extends StoreImpl<FirestoreHeadLines,FirestoreHeadLineReducer>{

  protected HeadLinesStore(FirestoreHeadLines initialState, FirestoreHeadLineReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    FirestoreHeadLines state = null;

    // Because the check uses the action's runtime class, the cast below cannot throw
    // ClassCastException.
    if (FirestoreHeadLineReducer.UpdateHeadLinesAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().updateProduct(getState(), (FirestoreHeadLineReducer.UpdateHeadLinesAction)action);
    }

    // Only a non-null result reaches setState(...). Unknown actions and null reducer results are dropped.
    if (state != null) {
      setState(state);
    }
  }
}
