package fm.castbox.live.model.data.account

import com.google.gson.annotations.SerializedName

/**
 * One privilege of the user, named by type (e.g. "cd.vip").
 */
class PrivilegeData(
    @SerializedName("type")
    val type: String = ""
)
