/*
 * Keeps the headline list as store state. The object from methods wraps a list in an
 * UpdateHeadLinesAction and dispatches it on the given store, and the reducer replaces the state
 * with that list.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.annotation.Reducer
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLine
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreHeadLines
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe

@Reducer
class FirestoreHeadLineReducer {

    /**
     * Builds the new state only from action.headLines and never merges the previous state, so an
     * empty list leaves no headlines.
     */
    fun updateProduct(state: FirestoreHeadLines, action: UpdateHeadLinesAction): FirestoreHeadLines {
        return FirestoreHeadLines(
            action.headLines
        )
    }

    class UpdateHeadLinesAction(
        val headLines: List<FirestoreHeadLine>
    ): Action

    companion object {
        fun methods(store: BaseStore) = object: IFirestoreSettingsReducer {
            override fun updateHeadLines(headLines: List<FirestoreHeadLine>) {
                store.dispatchAndSubscribe(UpdateHeadLinesAction(headLines))
            }
        }
    }

    interface IFirestoreSettingsReducer {
        fun updateHeadLines(chats: List<FirestoreHeadLine>)
    }
}
