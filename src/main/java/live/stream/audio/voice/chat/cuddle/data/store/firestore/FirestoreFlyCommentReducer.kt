/*
 * Holds the fly-comment list as store state. Callers use the object returned by methods, which
 * wraps a list in an UpdateFlyCommentsAction and dispatches it on the given store. The reducer
 * then swaps the whole state for that list.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.annotation.Reducer
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreFlyComment
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreFlyComments
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe

@Reducer
class FirestoreFlyCommentReducer {

    /**
     * Ignores the old state and builds a fresh FirestoreFlyComments from the action, so an empty
     * list clears every comment instead of keeping earlier ones.
     */
    fun updateProduct(state: FirestoreFlyComments, action: UpdateFlyCommentsAction): FirestoreFlyComments {
        return FirestoreFlyComments(
            action.datas
        )
    }

    class UpdateFlyCommentsAction(
        val datas: List<FirestoreFlyComment>
    ): Action

    companion object {
        fun methods(store: BaseStore) = object: IFirestoreSettingsReducer {
            override fun updateFlyComments(datas: List<FirestoreFlyComment>) {
                store.dispatchAndSubscribe(UpdateFlyCommentsAction(datas))
            }
        }
    }

    interface IFirestoreSettingsReducer {
        fun updateFlyComments(datas: List<FirestoreFlyComment>)
    }
}
