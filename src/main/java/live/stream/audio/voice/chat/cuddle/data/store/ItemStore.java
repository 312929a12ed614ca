package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.ItemState;
import live.stream.audio.voice.chat.cuddle.data.store.sensitive_word.SensitiveWordsReducer;

final class ItemStore extends g<ItemState, SensitiveWordsReducer> {

  protected ItemStore(ItemState initialState, SensitiveWordsReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void a(a_2 action) {
    ItemState state = null;

    if (SensitiveWordsReducer.UpdateAction.class.isAssignableFrom(action.getClass())) {
      // onUpdateSensitiveWords is given only the action, not b().
      state = c().onUpdateSensitiveWords((SensitiveWordsReducer.UpdateAction) action);
    }

    // A null from the reducer, or an unmatched action, is not passed to a(...).
    if (state != null) {
      a(state);
    }
  }
}
