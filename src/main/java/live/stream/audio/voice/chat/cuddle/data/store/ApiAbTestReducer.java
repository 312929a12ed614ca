package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.store.abtest.AbTestReducer;
import live.stream.audio.voice.chat.cuddle.data.store.abtest.ApiAbTest;

final class ApiAbTestReducer extends g<ApiAbTest, AbTestReducer> {

    protected ApiAbTestReducer(ApiAbTest initialState, AbTestReducer abTestReducer) {
        super(initialState, abTestReducer);
    }

    @Override
    protected synchronized void a(a_2 action) {
        ApiAbTest currentState = null;
        Class actionClass = action.getClass();
        if (AbTestReducer.PutAbTestAction.class.isAssignableFrom(actionClass)) {
            currentState = c().putAbTest(b(), (AbTestReducer.PutAbTestAction) action);
        }
        // The checks are not exclusive. An action matching both would keep the exclude result.
        if (AbTestReducer.ExcludeAbTestAction.class.isAssignableFrom(actionClass)) {
            currentState = c().excludeAbTest(b(), (AbTestReducer.ExcludeAbTestAction) action);
        }
        // A null result leaves the A/B test slice unchanged.
        if (currentState != null) {
            a(currentState);
        }
    }
}
