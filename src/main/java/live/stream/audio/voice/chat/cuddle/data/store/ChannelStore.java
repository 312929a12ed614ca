package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer;

final class ChannelStore extends g<LiveBalanceState, LiveBalanceStateReducer> {

  protected ChannelStore(LiveBalanceState initialState, LiveBalanceStateReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void a(a_2 action) {
    LiveBalanceState state = null;

    if (LiveBalanceStateReducer.LoadCacheAction.class.isAssignableFrom(action.getClass())) {
      // loadCache receives only b(). Any payload carried by the LoadCacheAction is not used.
      state = c().loadCache(b());
    }

    // With no else, an action matching both types keeps update's result, even a null one.
    if (LiveBalanceStateReducer.UpdaterAction.class.isAssignableFrom(action.getClass())) {
      state = c().update(b(), (LiveBalanceStateReducer.UpdaterAction) action);
    }

    if (state != null) {
      a(state);
    }
  }
}
