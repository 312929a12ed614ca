/*
 * Holds a LiveBalanceState and rebuilds it from actions with LiveBalanceStateReducer. dispatch is
 * synchronized, so calls on one store run one at a time, and a subclass of an action type also
 * passes that type's isAssignableFrom check.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer;

final class ChannelStore extends StoreImpl<LiveBalanceState, LiveBalanceStateReducer> {

  protected ChannelStore(LiveBalanceState initialState, LiveBalanceStateReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    LiveBalanceState state = null;

    if (LiveBalanceStateReducer.LoadCacheAction.class.isAssignableFrom(action.getClass())) {
      // loadCache receives only getState(). Any payload carried by the LoadCacheAction is not used.
      state = getReducer().loadCache(getState());
    }

    if (LiveBalanceStateReducer.UpdaterAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().update(getState(), (LiveBalanceStateReducer.UpdaterAction) action);
    }

    // state stays null when no check matched or the matching reducer returned null, and then the
    // current state is left as it is.
    if (state != null) {
      setState(state);
    }
  }
}
