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
        Class<MediaFocusReducer.FocusAction> actionClass = MediaFocusReducer.FocusAction.class;
        Class<?> dispatchedClass = action.getClass();
        MediaFocus focus = null;
        if (actionClass.isAssignableFrom(dispatchedClass)) {
            // Only FocusAction instances, including subclasses, reach reduce. Other actions leave
            // focus null and skip a(...).
            focus = getReducer().reduce(getState(), (MediaFocusReducer.FocusAction) action);
        }
        if (focus != null) {
            setState(focus);
        }
    }
}
