package live.stream.audio.voice.chat.cuddle.vivi.data.store.story

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A host of the club list as the Flutter side sends it: who it is, the latest video (or a picture
 * when there is none), the price per minute of a call and where the host is.
 */
data class VideoHost(
    @SerializedName("uid") var uid: Int = 0,
    @SerializedName("latest_video") var latestVideo: String? = null,
    @SerializedName("picture_url") var pictureUrl: String? = null,
    @SerializedName("image_url") var imageUrl: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("age") var age: Int = 0,
    @SerializedName("price") var price: Int = 0,
    @SerializedName("country") var country: String? = null,
    @SerializedName("followers_count") var followersCount: Int = 0
) : Serializable
