/*
 * Keeps a FirestoreTasks value and updates it through FirestoreTasksReducer from three action
 * types: task config, daily task data and new-user task data. Each synchronized dispatch picks the
 * reducer method by the action's runtime class and passes it the current state and the cast
 * action.
 */
package live.stream.audio.voice.chat.cuddle.data.store;

import info.izumin.android.droidux.Action;
import info.izumin.android.droidux.StoreImpl;

import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTasks;
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreTasksReducer;

final class TasksStore extends StoreImpl<FirestoreTasks, FirestoreTasksReducer> {

  protected TasksStore(FirestoreTasks initialState, FirestoreTasksReducer reducer) {
    super(initialState, reducer);
  }

  @Override protected synchronized void dispatch(Action action) {
    FirestoreTasks state = null;

    if (FirestoreTasksReducer.UpdateTaskConfigAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().updateTasksConfig(getState(), (FirestoreTasksReducer.UpdateTaskConfigAction) action);
    }

    if (FirestoreTasksReducer.UpdateDailyTaskDataAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().updateDailyTasksData(getState(), (FirestoreTasksReducer.UpdateDailyTaskDataAction) action);
    }

    // The checks are independent ifs, so an action passing more than one keeps the last matching
    // reducer's result.
    if (FirestoreTasksReducer.UpdateNewUsersTaskDataAction.class.isAssignableFrom(action.getClass())) {
      state = getReducer().updateNewUserTasksData(getState(), (FirestoreTasksReducer.UpdateNewUsersTaskDataAction) action);
    }

    // Unmatched actions leave state null, so setState(...) is never called for them.
    if (state != null) {
      setState(state);
    }
  }
}
