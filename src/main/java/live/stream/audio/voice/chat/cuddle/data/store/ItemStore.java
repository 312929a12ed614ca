package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.ItemState;
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.SensitiveWordsReducer;

final class ItemStore extends StoreImpl<ItemState, SensitiveWordsReducer> {

  protected ItemStore(ItemState initialState, SensitiveWordsReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    ItemState state = null;

    if (SensitiveWordsReducer.UpdateAction.class.isAssignableFrom(action.getClass())) {
      // onUpdateSensitiveWords is given only the action, not getState().
      state = getReducer().onUpdateSensitiveWords((SensitiveWordsReducer.UpdateAction) action);
    }

    // A null from the reducer, or an unmatched action, is not passed to setState(...).
    if (state != null) {
      setState(state);
    }
  }
}
