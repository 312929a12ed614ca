/*
 * Holds the ApiAbTest slice and applies two kinds of action to it, put and exclude, each reduced
 * from the current state and the action. Only a non-null result is stored, so actions of other
 * classes leave the state as it was.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.abtest.AbTestReducer;
import live.stream.audio.voice.chat.cuddle.data.store.abtest.ApiAbTest;

final class ApiAbTestReducer extends StoreImpl<ApiAbTest, AbTestReducer> {

    protected ApiAbTestReducer(ApiAbTest initialState, AbTestReducer abTestReducer) {
        super(initialState, abTestReducer);
    }

    @Override
    protected synchronized void dispatch(Action action) {
        ApiAbTest currentState = null;
        Class actionClass = action.getClass();
        if (AbTestReducer.PutAbTestAction.class.isAssignableFrom(actionClass)) {
            currentState = getReducer().putAbTest(getState(), (AbTestReducer.PutAbTestAction) action);
        }
        // This is a separate if rather than an else, so an action class matching both types would
        // end with the exclude result.
        if (AbTestReducer.ExcludeAbTestAction.class.isAssignableFrom(actionClass)) {
            currentState = getReducer().excludeAbTest(getState(), (AbTestReducer.ExcludeAbTestAction) action);
        }
        if (currentState != null) {
            setState(currentState);
        }
    }
}
