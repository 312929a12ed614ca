package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * A user's progress on one task (the document id is the task id): how far it is and whether the
 * reward was claimed.
 */
data class FirestoreTaskData(
    @SerializedName("tid") var tid: Int = 0,
    @SerializedName("progress") @get:PropertyName("progress") @set:PropertyName("progress") var progress: Int = 0,
    @SerializedName("claimed") @get:PropertyName("claimed") @set:PropertyName("claimed") var claimed: Boolean = false
)
