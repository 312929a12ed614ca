package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.live.model.data.account.SocialData;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.store.social.SocialDataReducer;

final class SocialStore extends g<SocialData, SocialDataReducer> {

  protected SocialStore(SocialData initialState, SocialDataReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void a(a_2 action) {
    SocialData state = null;

    if (SocialDataReducer.ChangeAction.class.isAssignableFrom(action.getClass())) {
      // onRefreshSocial gets only the action, not b(). onUpdateFollow below also gets b().
      state = c().onRefreshSocial((SocialDataReducer.ChangeAction)action);
    }

    // Not else-if, so an action of both types keeps onUpdateFollow's result, even a null one.
    if (SocialDataReducer.UpdateFollowAction.class.isAssignableFrom(action.getClass())) {
      state = c().onUpdateFollow(b(), (SocialDataReducer.UpdateFollowAction)action);
    }

    if (state != null) {
      a(state);
    }
  }
}
