/*
 * Keeps a FirestoreVideoDocument and replaces it through FirestoreVideoChatReducer. Each
 * synchronized dispatch routes only UpdateVideoCallAction, or a subclass of it, to updateProduct
 * with the current state and the cast action.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoDocument;
import live.stream.audio.voice.chat.cuddle.vivi.data.store.videochat.FirestoreVideoChatReducer;

final class ProductStore extends StoreImpl<FirestoreVideoDocument, FirestoreVideoChatReducer> {

  protected ProductStore(FirestoreVideoDocument initialState, FirestoreVideoChatReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    FirestoreVideoDocument state = null;

    // A plain Action, or an action of any other type, fails this check and leaves state null.
    if (FirestoreVideoChatReducer.UpdateVideoCallAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().updateProduct(getState(), (FirestoreVideoChatReducer.UpdateVideoCallAction) action);
    }

    // A null from updateProduct leaves setState(...) uncalled, the same as an unmatched action.
    if (state != null) {
      setState(state);
    }
  }
}
