/*
 * Holds the ActivitiesProductList state for a droidux store and replaces it whenever an
 * UpdateActivitiesAction arrives. Callers use the interface returned by methods(), which wraps
 * each list in that action and dispatches it on the given store.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import live.stream.audio.voice.chat.cuddle.data.firebase.ActivitiesProductList
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe

@info.izumin.android.droidux.annotation.Reducer
class ActivitiesProductReducer {

    interface IActivitiesProductReducer {
        fun updateActivities(data: ActivitiesProductList)
    }

    /**
     * The incoming list replaces the state outright, with nothing merged from the old list.
     */
    fun updateProduct(state: ActivitiesProductList, action: UpdateActivitiesAction): ActivitiesProductList = action.data

    class UpdateActivitiesAction(val data: ActivitiesProductList) : Action

    companion object {
        fun methods(store: BaseStore): IActivitiesProductReducer {
            return object : IActivitiesProductReducer {
                override fun updateActivities(data: ActivitiesProductList) {
                    store.dispatchAndSubscribe(UpdateActivitiesAction(data))
                }
            }
        }
    }

}
