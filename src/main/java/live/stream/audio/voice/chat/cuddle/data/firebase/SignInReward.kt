package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * What a check-in (or a task) gives: count of the product pid (0 = coins).
 */
data class SignInReward(
    @SerializedName("pid") @get:PropertyName("pid") @set:PropertyName("pid") var pid: Int = 0,
    @SerializedName("category") @get:PropertyName("category") @set:PropertyName("category") var category: Int = 0,
    @SerializedName("count") @get:PropertyName("count") @set:PropertyName("count") var count: Int = 0
)
