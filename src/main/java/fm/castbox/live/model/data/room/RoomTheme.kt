package fm.castbox.live.model.data.room

import com.google.gson.annotations.SerializedName

/**
 * A room background theme; an empty pic stands for "no theme".
 */
class RoomTheme(
    @SerializedName("pic")
    val pic: String,
    @SerializedName("small_pic")
    val smallPic: String
)
