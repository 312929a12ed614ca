package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.model.account.UserExperience;
import live.stream.audio.voice.chat.cuddle.data.store.account.UserExperienceReducer;

final class UserExperienceStore extends StoreImpl<UserExperience, UserExperienceReducer> {

    protected UserExperienceStore(UserExperience experience, UserExperienceReducer reducer) {
        super(experience, reducer);
    }

    // Only actions the reducer handles produce a new state.
    @Override
    protected synchronized void dispatch(info.izumin.android.droidux.Action action) {
        Class<UserExperienceReducer.UpdaterAction> actionClass = UserExperienceReducer.UpdaterAction.class;
        Class<?> dispatchedClass = action.getClass();
        UserExperience experience = null;
        if (actionClass.isAssignableFrom(dispatchedClass)) {
            // The isAssignableFrom check above guards this cast. Subclasses of UpdaterAction
            // pass the check too.
            experience = getReducer().update(getState(), (UserExperienceReducer.UpdaterAction) action);
        }
        // A null result from update is handled like an unhandled action, and setState(...) is not called.
        if (experience != null) {
            setState(experience);
        }
    }
}
