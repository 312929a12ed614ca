package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.gson.annotations.SerializedName

/**
 * The rewards a claimed check-in or task gave.
 */
data class SignInRewards(
    @SerializedName("rewards") var rewards: List<SignInReward> = ArrayList()
)
