package live.stream.audio.voice.chat.cuddle.data.store.time

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.annotation.Reducer

@Reducer
class DisTimeReducer {

    /**
     * The previous state is ignored. The new DisTimeState holds only disMs.
     */
    fun updateDisTime(state: DisTimeState, action: UpdateDisTimeAction): DisTimeState {
        return DisTimeState(action.disMs)
    }

    /**
     * Actions
     */
    class UpdateDisTimeAction(val disMs: Long) : Action
}
