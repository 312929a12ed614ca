/*
 * The user's privileges from "user_privilege"; null when the key is missing.
 */
package fm.castbox.live.model.data.account

import com.google.gson.annotations.SerializedName

class PrivilegeDataResult(
    @SerializedName("user_privilege")
    val userPrivilege: List<PrivilegeData>? = null
)
