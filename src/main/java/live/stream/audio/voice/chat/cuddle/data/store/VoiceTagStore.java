package live.stream.audio.voice.chat.cuddle.data.store;

import fm.castbox.live.model.data.info.VoiceTagResponse;

import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.store.voice_tag.VoiceTagReducer;

final class VoiceTagStore extends StoreImpl<VoiceTagResponse, VoiceTagReducer> {

    protected VoiceTagStore(VoiceTagResponse response, VoiceTagReducer reducer) {
        super(response, reducer);
    }

    // Only actions the reducer handles produce a new state.
    @Override
    protected synchronized void dispatch(info.izumin.android.droidux.Action action) {
        Class<VoiceTagReducer.ObtainAction> actionClass = VoiceTagReducer.ObtainAction.class;
        Class<?> dispatchedClass = action.getClass();
        VoiceTagResponse response = null;
        if (actionClass.isAssignableFrom(dispatchedClass)) {
            // Unlike the other stores here, onRefreshVoiceTag receives only the action, so the result depends
            // on the action alone.
            response = getReducer().onRefreshVoiceTag((VoiceTagReducer.ObtainAction) action);
        }
        // Unhandled actions and null results both skip setState(...).
        if (response != null) {
            setState(response);
        }
    }
}
