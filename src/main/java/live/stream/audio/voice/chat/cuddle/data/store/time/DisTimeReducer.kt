package live.stream.audio.voice.chat.cuddle.data.store.time

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.annotation.Reducer

@Reducer
class DisTimeReducer {

    /**
     * The previous state is ignored. The new DisTime holds only disMs.
     */
    fun updateDisTime(state: DisTime, action: UpdateDisTimeAction): DisTime {
        return DisTime(action.disMs)
    }

    /**
     * Actions
     */
    class UpdateDisTimeAction(val disMs: Long) : Action
}
