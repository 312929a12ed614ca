package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.g;

import live.stream.audio.voice.chat.cuddle.data.store.media.MediaFocus;
import live.stream.audio.voice.chat.cuddle.data.store.media.MediaFocusReducer;

final class MediaFocusStoreImpl extends g<MediaFocus, MediaFocusReducer> {

    protected MediaFocusStoreImpl(MediaFocus focus, MediaFocusReducer reducer) {
        super(focus, reducer);
    }

    // Only actions the reducer handles produce a new state.
    @Override
    protected synchronized void a(info.izumin.android.droidux.a_2 action) {
        Class<MediaFocusReducer.FocusAction> actionClass = MediaFocusReducer.FocusAction.class;
        Class<?> dispatchedClass = action.getClass();
        MediaFocus focus = null;
        if (actionClass.isAssignableFrom(dispatchedClass)) {
            // Only FocusAction instances, including subclasses, reach reduce. Other actions leave
            // focus null and skip a(...).
            focus = c().reduce(b(), (MediaFocusReducer.FocusAction) action);
        }
        if (focus != null) {
            a(focus);
        }
    }
}
