/*
 * Follow counts read from "following_count" and "followers_count", zero when the keys are missing.
 */
package fm.castbox.live.model.data.account

import com.google.gson.annotations.SerializedName

class SocialData(
    @SerializedName("following_count")
    val followingCount: Int = 0,
    @SerializedName("followers_count")
    val followersCount: Int = 0
)
