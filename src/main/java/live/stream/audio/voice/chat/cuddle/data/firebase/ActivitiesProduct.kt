package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.gson.annotations.SerializedName

/**
 * An activity's gift tab: shown while status is 1, between startTime and endTime (ms), to app
 * versions from minVer on, with its own gifts and a banner picture with the link it opens.
 */
data class ActivitiesProduct(
    @SerializedName("aid") var aid: String = "",
    @SerializedName("status") var status: Int = 0,
    @SerializedName("start_time") var startTime: Long = 0,
    @SerializedName("end_time") var endTime: Long = 0,
    @SerializedName("min_ver") var minVer: String = "",
    @SerializedName("gift_tab_name") var giftTabName: String? = null,
    @SerializedName("gift_list") var giftList: List<Int>? = null,
    @SerializedName("banner") var banner: String = "",
    @SerializedName("banner_uri") var bannerUri: String = ""
)
