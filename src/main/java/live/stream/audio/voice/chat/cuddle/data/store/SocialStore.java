/*
 * Keeps a SocialData value and rebuilds it through SocialDataReducer from two action types. Each
 * synchronized dispatch checks the action's runtime class, calls the matching reducer method and
 * keeps a non-null result via setState.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.live.model.data.account.SocialData;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.social.SocialDataReducer;

final class SocialStore extends StoreImpl<SocialData, SocialDataReducer> {

  protected SocialStore(SocialData initialState, SocialDataReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    SocialData state = null;

    if (SocialDataReducer.ChangeAction.class.isAssignableFrom(action.getClass())) {
      // onRefreshSocial gets only the action, not getState(). onUpdateFollow below also gets getState().
      state = getReducer().onRefreshSocial((SocialDataReducer.ChangeAction)action);
    }

    // A separate if, not else-if: an action passing both checks would keep onUpdateFollow's
    // result.
    if (SocialDataReducer.UpdateFollowAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().onUpdateFollow(getState(), (SocialDataReducer.UpdateFollowAction)action);
    }

    if (state != null) {
      setState(state);
    }
  }
}
