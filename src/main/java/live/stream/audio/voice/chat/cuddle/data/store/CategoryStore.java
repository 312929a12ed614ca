/*
 * Keeps a LiveReportState and rebuilds it from actions with LiveReportStateReducer. Each
 * synchronized dispatch checks the action's runtime class, hands the current state to the matching
 * reducer method and keeps a non-null result through setState.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportState;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportStateReducer;

final class CategoryStore extends StoreImpl<LiveReportState, LiveReportStateReducer> {

  protected CategoryStore(LiveReportState initialState, LiveReportStateReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    LiveReportState state = null;

    if (LiveReportStateReducer.LoadCacheAction.class.isAssignableFrom(action.getClass())) {
      // loadCache gets only getState(), so the LoadCacheAction's own fields are never read here.
      state = getReducer().loadCache(getState());
    }

    // This check runs even after a match above, so an action passing both checks would keep
    // update's result.
    if (LiveReportStateReducer.UpdateReportAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().update(getState(), (LiveReportStateReducer.UpdateReportAction) action);
    }

    if (state != null) {
      setState(state);
    }
  }
}
