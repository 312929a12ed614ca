/*
 * Keeps the task part of the store as immutable FirestoreTasks snapshots: each reducer function
 * returns a new FirestoreTasks that takes one group of lists from its action and copies the rest
 * from the current state. createMethods gives callers an IFirestoreTasksReducer bound to a
 * BaseStore, whose methods wrap their arguments in the matching action and hand it to
 * dispatchAndSubscribe, so updates reach these reducer functions only through actions.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firestore

import info.izumin.android.droidux.Action
import info.izumin.android.droidux.BaseStore
import info.izumin.android.droidux.annotation.Reducer
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTaskConfig
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTaskData
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTasks
import live.stream.audio.voice.chat.cuddle.engine.extensions.dispatchAndSubscribe

@Reducer
class FirestoreTasksReducer {
    /**
     * Both config lists are replaced together, so a caller that wants to change only one must pass
     * the other's current value.
     */
    fun updateTasksConfig(state: FirestoreTasks, action: UpdateTaskConfigAction): FirestoreTasks {
        // Arguments are positional in the order daily config, daily data, new-user config,
        // new-user data; every reducer here must keep that order or lists land in the wrong slot.
        return FirestoreTasks(
            action.dailyTasksConfig,
            state.dailyTasksData,
            action.newUserTasksConfig,
            state.newUserTasksData
        )
    }

    fun updateDailyTasksData(
        state: FirestoreTasks,
        action: UpdateDailyTaskDataAction
    ): FirestoreTasks {
        return FirestoreTasks(
            state.dailyTasksConfig,
            action.dailyTasksData,
            state.newUserTasksConfig,
            state.newUserTasksData
        )
    }

    fun updateNewUserTasksData(
        state: FirestoreTasks,
        action: UpdateNewUsersTaskDataAction
    ): FirestoreTasks {
        // Only the new-user data list changes; for example, passing an empty list clears it while
        // both configs and the daily data stay as they were.
        return FirestoreTasks(
            state.dailyTasksConfig,
            state.dailyTasksData,
            state.newUserTasksConfig,
            action.newUserTasksData
        )
    }

    class UpdateTaskConfigAction(val dailyTasksConfig: List<FirestoreTaskConfig>, val newUserTasksConfig: List<FirestoreTaskConfig>) : Action
    class UpdateDailyTaskDataAction(val dailyTasksData: List<FirestoreTaskData>) : Action
    class UpdateNewUsersTaskDataAction(val newUserTasksData: List<FirestoreTaskData>) : Action


    interface IFirestoreTasksReducer {
        fun updateTasksConfig(dailyTasksConfig: List<FirestoreTaskConfig>, newUserTasksConfig: List<FirestoreTaskConfig>)
        fun updateDailyTasksData(dailyTasksData: List<FirestoreTaskData>)
        fun updateNewUserTasksData(newUserTasksData: List<FirestoreTaskData>)
    }

    companion object {
        fun createMethods(store: BaseStore): IFirestoreTasksReducer {
            return object : IFirestoreTasksReducer {
                override fun updateTasksConfig(
                    dailyTasksConfig: List<FirestoreTaskConfig>,
                    newUserTasksConfig: List<FirestoreTaskConfig>
                ) {
                    store.dispatchAndSubscribe(UpdateTaskConfigAction(dailyTasksConfig, newUserTasksConfig))
                }

                override fun updateDailyTasksData(dailyTasksData: List<FirestoreTaskData>) {
                    store.dispatchAndSubscribe(UpdateDailyTaskDataAction(dailyTasksData))
                }

                override fun updateNewUserTasksData(newUserTasksData: List<FirestoreTaskData>) {
                    store.dispatchAndSubscribe(UpdateNewUsersTaskDataAction(newUserTasksData))
                }
            }
        }
    }
}
