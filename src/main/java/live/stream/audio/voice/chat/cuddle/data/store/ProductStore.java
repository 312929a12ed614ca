package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoDocument;
import live.stream.audio.voice.chat.cuddle.vivi.data.store.videochat.FirestoreVideoChatReducer;

final class ProductStore extends g<FirestoreVideoDocument, FirestoreVideoChatReducer> {

  protected ProductStore(FirestoreVideoDocument initialState, FirestoreVideoChatReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void a(a_2 action) {
    FirestoreVideoDocument state = null;

    // Only UpdateVideoCallAction, or a subclass, reaches updateProduct. Every other action leaves
    // state null.
    if (FirestoreVideoChatReducer.UpdateVideoCallAction.class.isAssignableFrom(action.getClass())) {
      state = c().updateProduct(b(), (FirestoreVideoChatReducer.UpdateVideoCallAction) action);
    }

    // A null from updateProduct leaves a(...) uncalled, the same as an unmatched action.
    if (state != null) {
      a(state);
    }
  }
}
