package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLines;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreHeadLineReducer;

final class HeadLinesStore extends g<FirestoreHeadLines,FirestoreHeadLineReducer>{

  protected HeadLinesStore(FirestoreHeadLines initialState, FirestoreHeadLineReducer reducer) {
    super(initialState, reducer);
  }

  /**
   * Synchronized, so concurrent dispatches to this store are serialized.
   */
  @Override protected synchronized void a(a_2 action) {
    FirestoreHeadLines state = null;

    if (FirestoreHeadLineReducer.UpdateHeadLinesAction.class.isAssignableFrom(action.getClass())) {
      state = c().updateHeadLines(b(), (FirestoreHeadLineReducer.UpdateHeadLinesAction)action);
    }

    // Only a non-null result reaches a(...). Unknown actions and null reducer results are dropped.
    if (state != null) {
      a(state);
    }
  }
}
