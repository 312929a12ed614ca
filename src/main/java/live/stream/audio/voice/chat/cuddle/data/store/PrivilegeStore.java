package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.live.model.data.account.PrivilegeData;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.store.privilege.PrivilegeDataReducer;

final class PrivilegeStore extends g<PrivilegeData, PrivilegeDataReducer> {

  protected PrivilegeStore(PrivilegeData initialState, PrivilegeDataReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void a(a_2 action) {
    PrivilegeData state = null;

    if (PrivilegeDataReducer.PrivilegeChangeAction.class.isAssignableFrom(action.getClass())) {
      // Unlike most stores here, reduce is not given b(). Only the action is passed in.
      state = c().reduce((PrivilegeDataReducer.PrivilegeChangeAction)action);
    }

    // Null results are not passed to a(...).
    if (state != null) {
      a(state);
    }
  }
}
