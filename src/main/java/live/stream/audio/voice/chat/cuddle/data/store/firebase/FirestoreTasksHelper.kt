/*
 * Keeps a task reducer in sync with two per-user Firestore task collections: daily tasks, keyed by
 * the current UTC date, and new-user tasks. Each observe method replaces its own earlier listener,
 * then feeds every snapshot into the reducer. Before that, each snapshot is mapped to
 * `FirestoreTaskData` objects, with the document id parsed as the task id. Task configuration goes
 * to the same lazily built reducer through `updateTasksConfig`. The object holds state across
 * calls: one reducer and one live registration per collection.
 */
package live.stream.audio.voice.chat.cuddle.data.store.firebase

import com.google.firebase.firestore.EventListener
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.FirebaseFirestoreException
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.QuerySnapshot
import fm.castbox.live.model.log.LiveLog
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTaskConfig
import live.stream.audio.voice.chat.cuddle.data.firebase.FirestoreTaskData
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.firestore.FirestoreTasksReducer

class FirestoreTasksHelper {
    interface IFiresotreTasksHelper {
        fun updateTasksConfig(dailyTasksConfig: List<FirestoreTaskConfig>, newUserTasksConfig: List<FirestoreTaskConfig>)
        fun observeDailyTasks()
        fun observeNewUserTasks()
    }

    private class TasksObserverImpl(private val firestoreHelper: FirestoreHelper): IFiresotreTasksHelper {
        /**
         * Built on first use, so the reducer is created only when the first
         * config update or snapshot arrives. Both observers and updateTasksConfig share this one
         * reducer.
         */
        private val reducerLazy = lazy { FirestoreTasksReducer.createMethods(firestoreHelper.store) }
        private val firestoreTasksReducer
            get() = reducerLazy.value

        /**
         * Each holds the currently active listener, or null before the first observe call. The
         * matching observe method removes it before replacing it.
         */
        private var dailyTasksRegistration: ListenerRegistration? = null
        private var newUserTasksRegistration: ListenerRegistration? = null

        override fun updateTasksConfig(dailyTasksConfig: List<FirestoreTaskConfig>, newUserTasksConfig: List<FirestoreTaskConfig>) {
            firestoreTasksReducer.updateTasksConfig(dailyTasksConfig, newUserTasksConfig)
        }

        /**
         * The date is computed once per call, so the listener does not follow the UTC date
         * forward. A call made just before UTC midnight keeps watching that day's document
         * afterwards, until this method is called again.
         */
        override fun observeDailyTasks() {
            val calendar = Calendar.getInstance()
            val format = SimpleDateFormat("yyyyMMdd", Locale.US)
            // Fixing UTC makes every device build the same document key whatever its local zone.
            // `Locale.US` keeps the digits ASCII.
            format.timeZone = TimeZone.getTimeZone("UTC")

            // Daily tasks live under a document named after the current UTC date
            val date = format.format(calendar.time)
            // Without this removal, repeated calls would leave several listeners all pushing data
            // into the same reducer.
            dailyTasksRegistration?.remove()
            dailyTasksRegistration = FirebaseFirestore.getInstance().collection(firestoreHelper.dailyTasksPath())
                    .document(date)
                    .collection("users")
                    .document(firestoreHelper.store.account.uid.toString())
                    .collection("tasks")
                    .addSnapshotListener(object : EventListener<QuerySnapshot> {
                        override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
                            // Listener errors are dropped silently, so the reducer keeps whatever
                            // data it last received.
                            if (e != null) {
                                return
                            }
                            if (snapshot != null) {
                                try {
                                    // The list is rebuilt from all documents in the snapshot each
                                    // time, so the reducer gets the full current task set, not
                                    // only the changes.
                                    val tasksData = ArrayList<FirestoreTaskData>()
                                    snapshot.documents.forEach {
                                        it.toObject(FirestoreTaskData::class.java)?.let { taskData ->
                                            taskData.tid = it.id.toInt()
                                            tasksData.add(taskData)
                                        }
                                    }
                                    // This may be the first access to the reducer, which creates
                                    // it at this point.
                                    firestoreTasksReducer.updateDailyTasksData(tasksData)
                                    LiveLog.info("FirestoreHelper", "observeDailyTasksData success $tasksData")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LiveLog.error("FirestoreHelper", "observeDailyTasksData error", e)
                                }
                            }
                        }
                    })
        }

        /**
         * Same flow as the daily observer, but the document is keyed by uid alone, with no date.
         * So one listener stays valid across days.
         */
        override fun observeNewUserTasks() {
            // The uid is read once here; a later change of user calls this again, which replaces
            // this listener.
            newUserTasksRegistration?.remove()
            newUserTasksRegistration = FirebaseFirestore.getInstance().collection(firestoreHelper.newUserTasksPath())
                    .document(firestoreHelper.store.account.uid.toString())
                    .collection("tasks")
                    .addSnapshotListener(object : EventListener<QuerySnapshot> {
                        override fun onEvent(snapshot: QuerySnapshot?, e: FirebaseFirestoreException?) {
                            if (e != null) {
                                return
                            }
                            if (snapshot != null) {
                                try {
                                    val tasksData = ArrayList<FirestoreTaskData>()
                                    snapshot.documents.forEach {
                                        it.toObject(FirestoreTaskData::class.java)?.let { taskData ->
                                            taskData.tid = it.id.toInt()
                                            tasksData.add(taskData)
                                        }
                                    }
                                    // New-user data goes to a separate reducer entry point, so it
                                    // never overwrites the daily task data.
                                    firestoreTasksReducer.updateNewUserTasksData(tasksData)
                                    LiveLog.info("FirestoreHelper", "observeNewUserTasksData success $tasksData")
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                    LiveLog.error("FirestoreHelper", "observeNewUserTasksData error", e)
                                }
                            }
                        }
                    })
        }
    }

    companion object {
        /**
         * Each call makes a fresh instance with its own lazy reducer and registrations. Listeners
         * started through one instance are not removed by observe calls on another.
         */
        fun methods(firestoreHelper: FirestoreHelper): IFiresotreTasksHelper = TasksObserverImpl(firestoreHelper)
    }
}
