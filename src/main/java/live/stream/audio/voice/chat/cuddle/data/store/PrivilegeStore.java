package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.live.model.data.account.PrivilegeData;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.privilege.PrivilegeDataReducer;

final class PrivilegeStore extends StoreImpl<PrivilegeData, PrivilegeDataReducer> {

  protected PrivilegeStore(PrivilegeData initialState, PrivilegeDataReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    PrivilegeData state = null;

    if (PrivilegeDataReducer.ChangeAction.class.isAssignableFrom(action.getClass())) {
      // Unlike most stores here, onRefreshPrivilege is not given getState(). Only the action is passed in.
      state = getReducer().onRefreshPrivilege((PrivilegeDataReducer.ChangeAction)action);
    }

    // Null results are not passed to setState(...).
    if (state != null) {
      setState(state);
    }
  }
}
