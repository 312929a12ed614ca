package fm.castbox.net.ip

import com.google.gson.annotations.SerializedName

/** The answer of the location service's `json` call; the app stamps it when it saves it. */
class Location {
    @SerializedName("status")
    var status: String? = null

    @SerializedName("countryCode")
    var countryCode: String? = null

    @SerializedName("query")
    var query: String? = null

    var timestamp: Long = 0

    fun isValid(): Boolean = status == "success" && !countryCode.isNullOrEmpty()
}
