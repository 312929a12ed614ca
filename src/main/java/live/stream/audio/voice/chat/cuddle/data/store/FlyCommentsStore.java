package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeReducer;
import live.stream.audio.voice.chat.cuddle.data.store.time.DisTimeState;

final class FlyCommentsStore extends g<DisTimeState, DisTimeReducer> {

  protected FlyCommentsStore(DisTimeState initialState, DisTimeReducer reducer) {
    super(initialState, reducer);
  }

  /**
   * Synchronized, so one store handles one action at a time. Action types not matched below change
   * nothing.
   */
  @Override protected synchronized void a(a_2 action) {
    DisTimeState state = null;

    if (DisTimeReducer.UpdateDisTimeAction.class.isAssignableFrom(action.getClass())) {
      state = c().updateDisTime(b(), (DisTimeReducer.UpdateDisTimeAction)action);
    }

    // A null result from the reducer is not passed on.
    if (state != null) {
      a(state);
    }
  }
}
