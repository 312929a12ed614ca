package fm.castbox.live.model.data.soundcard

import com.google.gson.annotations.SerializedName

/**
 * A user's recorded voice clip; duration is in milliseconds.
 */
class Soundbite(
    @SerializedName("uid")
    val uid: Int = 0,
    @SerializedName("sound_url")
    val soundUrl: String? = null,
    @SerializedName("duration")
    val duration: Long = 0
)
