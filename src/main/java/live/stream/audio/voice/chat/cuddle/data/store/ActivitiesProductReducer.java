package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.a_2;
import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProductList;

/**
 * Binds the ActivitiesProductList slice to the firestore-package reducer that shares this simple
 * name.
 */
final class ActivitiesProductReducer extends g<ActivitiesProductList, live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer> {
    protected ActivitiesProductReducer(ActivitiesProductList initialState, live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer activitiesProductReducer) {
        super(initialState, activitiesProductReducer);
    }

    @Override
    protected synchronized void a(a_2 action) {
        ActivitiesProductList state = null;
        Class actionClass = action.getClass();

        if (live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer.UpdateActivitiesAction.class.isAssignableFrom(actionClass)) {
            state = c().updateProduct(b(), (live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer.UpdateActivitiesAction)action);
        }

        // Only a non-null result is stored, so unmatched actions and null results change nothing.
        if (state != null) {
            a(state);
        }
    }
}
