package live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * A video call as it stands in the user's video_call document (and the API's answer): the call's
 * room (vid), its type (1 call, 2 random match) and status (5 accepted), who is on the other side,
 * the price per minute, and whether the callee accepts at once.
 */
data class FirestoreVideoCall(
    @SerializedName("vid") var vid: String? = null,
    @SerializedName("type") var type: Int = 0,
    @SerializedName("status") var status: Int = 0,
    @SerializedName("op_uid") var opUid: Int = 0,
    @SerializedName("op_name") var opName: String? = null,
    @SerializedName("op_picture_url") var opPictureUrl: String? = null,
    @SerializedName("time_price") var timePrice: Long? = null,
    @SerializedName("auto_accept") var autoAccept: Boolean = false,
    @SerializedName("ms") var ms: Long = 0,
    // the user of this side, how the call was started, the other side's video and this side's
    // name, and this side's part in the call (2 = this side is calling, otherwise it is called)
    @SerializedName("uid") var uid: Int = 0,
    @SerializedName("source") var source: String? = null,
    @SerializedName("op_video_url") var opVideoUrl: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("my_status") var myStatus: Int = 0
) : Serializable
