package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * A task of the settings document: its id, what it asks (target count of an action) and its
 * rewards.
 */
data class FirestoreTaskConfig(
    @SerializedName("tid") @get:PropertyName("tid") @set:PropertyName("tid") var tid: Int = 0,
    @SerializedName("name") @get:PropertyName("name") @set:PropertyName("name") var name: String = "",
    @SerializedName("action") @get:PropertyName("action") @set:PropertyName("action") var action: String = "",
    @SerializedName("target") @get:PropertyName("target") @set:PropertyName("target") var target: Int = 0,
    @SerializedName("rewards") @get:PropertyName("rewards") @set:PropertyName("rewards") var rewards: List<SignInReward> = ArrayList()
)
