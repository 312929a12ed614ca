package live.stream.audio.voice.chat.cuddle.vivi.data.store.story

import com.google.gson.annotations.SerializedName

/**
 * The video-chat settings of the signed-in user: price per minute and whether calls are taken.
 */
data class VideoInfo(
    @SerializedName("time_price") var timePrice: Int = 0,
    @SerializedName("is_open") var isOpen: Boolean = false
)
