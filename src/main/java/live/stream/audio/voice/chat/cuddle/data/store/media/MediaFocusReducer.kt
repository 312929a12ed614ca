/*
 * Reducer that records a media focus change by building a new MediaFocus from the action's mode
 * and the current mode.
 */
package live.stream.audio.voice.chat.cuddle.data.store.media

import info.izumin.android.droidux.Action

@info.izumin.android.droidux.annotation.Reducer
class MediaFocusReducer {

    fun updateMediaFocus(state: MediaFocus, action: UpdateMediaFocusAction): MediaFocus {
        timber.log.Timber.d("===> MediaFocus Changed: ${state.mode} => ${action.mode}")
        // Only the current mode is carried over as the prior one, so each change keeps one step of
        // history.
        return MediaFocus(action.mode, state.mode)
    }

    class UpdateMediaFocusAction(
            val mode: MediaFocus.Mode
    ) : Action

}
