/*
 * One page of followers or following, with a flag for more pages.
 */
package fm.castbox.live.model.data.info

import com.google.gson.annotations.SerializedName

class SocialUserList(
    @SerializedName("list")
    val list: List<SocialUser> = emptyList(),
    @SerializedName("more")
    val more: Boolean = false
)
