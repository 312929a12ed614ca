package fm.castbox.live.model.data.info

import com.google.gson.annotations.SerializedName

/**
 * One row of a followers / following list. followed is toggled in place by the lists.
 */
class SocialUser(
    @SerializedName("uid")
    val uid: Int = 0,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("picture_url")
    val portraitUrl: String? = null,
    @SerializedName("age")
    val age: Int = 0,
    @SerializedName("country_code")
    val countryCode: String? = null,
    @SerializedName("is_online")
    val isOnline: Boolean? = null,
    @SerializedName("followed")
    var followed: Boolean = false,
    // paging key of the list: the next page starts after the op_time of the last row
    @SerializedName("op_time")
    val op_time: Long = 0
)
