package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.media.MediaFocus;
import live.stream.audio.voice.chat.cuddle.data.store.media.MediaFocusReducer;

final class MediaFocusStoreImpl extends StoreImpl<MediaFocus, MediaFocusReducer> {

    protected MediaFocusStoreImpl(MediaFocus focus, MediaFocusReducer reducer) {
        super(focus, reducer);
    }

    // Only actions the reducer handles produce a new state.
    @Override
    protected synchronized void dispatch(info.izumin.android.droidux.Action action) {
        Class<MediaFocusReducer.UpdateMediaFocusAction> actionClass = MediaFocusReducer.UpdateMediaFocusAction.class;
        Class<?> dispatchedClass = action.getClass();
        MediaFocus focus = null;
        if (actionClass.isAssignableFrom(dispatchedClass)) {
            // Only UpdateMediaFocusAction instances, including subclasses, reach updateMediaFocus. Other actions leave
            // focus null and skip setState(...).
            focus = getReducer().updateMediaFocus(getState(), (MediaFocusReducer.UpdateMediaFocusAction) action);
        }
        if (focus != null) {
            setState(focus);
        }
    }
}
