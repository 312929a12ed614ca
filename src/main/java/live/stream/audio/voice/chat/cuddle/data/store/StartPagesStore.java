/*
 * Holds a StartPages value and replaces it through StartPageReducer. Each synchronized dispatch
 * sends only UpdateAction or a subclass, with the current state and the cast action, to
 * onUpdateStartPages; calls on one store instance run one at a time.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.model.StartPages;
import live.stream.audio.voice.chat.cuddle.data.store.start_page.StartPageReducer;

final class StartPagesStore extends StoreImpl<StartPages, StartPageReducer> {

  protected StartPagesStore(StartPages initialState, StartPageReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    StartPages state = null;

    if (StartPageReducer.UpdateAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().onUpdateStartPages(getState(), (StartPageReducer.UpdateAction)action);
    }

    // Null results and unmatched actions leave setState(...) uncalled.
    if (state != null) {
      setState(state);
    }
  }
}
