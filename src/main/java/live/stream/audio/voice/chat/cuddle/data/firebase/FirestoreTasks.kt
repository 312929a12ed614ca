package live.stream.audio.voice.chat.cuddle.data.firebase

/**
 * The daily and new-user tasks: what each asks (from settings) and the user's progress.
 */
data class FirestoreTasks(
    val dailyTasksConfig: List<FirestoreTaskConfig> = ArrayList(),
    val dailyTasksData: List<FirestoreTaskData> = ArrayList(),
    val newUserTasksConfig: List<FirestoreTaskConfig> = ArrayList(),
    val newUserTasksData: List<FirestoreTaskData> = ArrayList()
)
