/*
 * Holds the current Firestore video call in a droidux store: updateVideoCall wraps the call in an
 * UpdateVideoCallAction and dispatches it, and the reducer answers that action by building a fresh
 * FirestoreVideoDocument.
 */
package live.stream.audio.voice.chat.cuddle.vivi.data.store.videochat

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.annotation.Reducer
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoCall
import live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase.FirestoreVideoDocument

@Reducer
class FirestoreVideoChatReducer {
    class UpdateVideoCallAction(val data: FirestoreVideoCall?) : Action

    /**
     * The previous state is ignored, so each dispatch replaces the whole document; null data gives
     * a document holding null rather than keeping the old call.
     */
    fun updateProduct(state: FirestoreVideoDocument, action: UpdateVideoCallAction): FirestoreVideoDocument {
        return FirestoreVideoDocument(
            action.data
        )
    }

    interface IFirestoreVideoChatReducer {
        fun updateVideoCall(data: FirestoreVideoCall?)
    }

    companion object {
        fun methods(store: BaseStore): IFirestoreVideoChatReducer {
            return object  : IFirestoreVideoChatReducer {
                override fun updateVideoCall(data: FirestoreVideoCall?) {
                    store.dispatchAndSubscribe(UpdateVideoCallAction(data))
                }
            }
        }
    }
}
