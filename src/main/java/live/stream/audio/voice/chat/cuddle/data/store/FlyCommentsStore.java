/*
 * Keeps a DisTimeState and changes it only in response to DisTimeReducer.UpdateDisTimeAction, or a
 * subclass of it, via updateDisTime with the current state. dispatch is synchronized, and any
 * other action or a null result leaves the stored state unchanged.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeReducer;
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeState;

final class FlyCommentsStore extends StoreImpl<DisTimeState, DisTimeReducer> {

  protected FlyCommentsStore(DisTimeState initialState, DisTimeReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    DisTimeState state = null;

    if (DisTimeReducer.UpdateDisTimeAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().updateDisTime(getState(), (DisTimeReducer.UpdateDisTimeAction)action);
    }

    if (state != null) {
      setState(state);
    }
  }
}
