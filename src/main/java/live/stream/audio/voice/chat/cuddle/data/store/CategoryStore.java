package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportState;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveReportStateReducer;

final class CategoryStore extends g<LiveReportState, LiveReportStateReducer> {

  protected CategoryStore(LiveReportState initialState, LiveReportStateReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void a(a_2 action) {
    LiveReportState state = null;

    if (LiveReportStateReducer.LoadCacheAction.class.isAssignableFrom(action.getClass())) {
      // loadCache gets only b(), so the LoadCacheAction's own fields are never read here.
      state = c().loadCache(b());
    }

    // Not else-if, so an action of both types ends with update's result, replacing loadCache's.
    if (LiveReportStateReducer.UpdateReportAction.class.isAssignableFrom(action.getClass())) {
      state = c().update(b(), (LiveReportStateReducer.UpdateReportAction) action);
    }

    if (state != null) {
      a(state);
    }
  }
}
