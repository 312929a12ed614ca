package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.model.StartPages;
import live.stream.audio.voice.chat.cuddle.data.store.start_page.StartPageReducer;

final class StartPagesStore extends g<StartPages, StartPageReducer> {

  protected StartPagesStore(StartPages initialState, StartPageReducer reducer) {
    super(initialState, reducer);
  }

  /**
   * Synchronized per store. Only UpdateAction and its subclasses reach updateStartPages.
   */
  @Override protected synchronized void a(a_2 action) {
    StartPages state = null;

    if (StartPageReducer.UpdateAction.class.isAssignableFrom(action.getClass())) {
      state = c().updateStartPages(b(), (StartPageReducer.UpdateAction)action);
    }

    // Null results and unmatched actions leave a(...) uncalled.
    if (state != null) {
      a(state);
    }
  }
}
