/*
 * Holds the ActivitiesProductList slice and changes it only for UpdateActivitiesAction, whose
 * reducer receives the current list plus the action and returns the next one. Any other action, or
 * a null result, leaves the list untouched. dispatch is synchronized, so one update finishes
 * before the next one reads getState.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProductList;

final class ActivitiesProductReducer extends StoreImpl<ActivitiesProductList, live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer> {
    protected ActivitiesProductReducer(ActivitiesProductList initialState, live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer activitiesProductReducer) {
        super(initialState, activitiesProductReducer);
    }

    @Override
    protected synchronized void dispatch(Action action) {
        ActivitiesProductList state = null;
        Class actionClass = action.getClass();

        if (live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer.UpdateActivitiesAction.class.isAssignableFrom(actionClass)) {
            state = getReducer().updateProduct(getState(), (live.stream.audio.voice.chat.cuddle.data.store.firestore.ActivitiesProductReducer.UpdateActivitiesAction)action);
        }

        if (state != null) {
            setState(state);
        }
    }
}
