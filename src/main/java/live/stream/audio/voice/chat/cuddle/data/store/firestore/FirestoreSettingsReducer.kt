/*
 * Holds the settings as store state, replaced whole through an untyped entry point. methods wraps
 * any value in an UpdateSettingsAction and dispatches it on the given store.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.annotation.Reducer
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreSettings
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe

@Reducer
class FirestoreSettingsReducer {

    fun <T : Any> updateSettings(state: FirestoreSettings, action: UpdateSettingsAction<T>): FirestoreSettings {
        // Only a FirestoreSettings payload becomes the new state. Anything else, such as a String,
        // returns the current state unchanged, so a payload of the wrong type is silently ignored.
        return if (action.data is FirestoreSettings) {
            action.data
        } else {
            state
        }
    }

    class UpdateSettingsAction<T : Any>(
        val data: T
    ): Action

    companion object {
        fun methods(store: BaseStore) = object: IFirestoreSettingsReducer {
            override fun updateSettings(data: Any) {
                store.dispatchAndSubscribe(UpdateSettingsAction(data))
            }
        }
    }

    interface IFirestoreSettingsReducer {
        fun updateSettings(data: Any)
    }
}
