/*
 * A user as the top fans API returns them: uid, name, picture, lord level, user level, and the ids
 * of a badge and an avatar.
 */
package fm.castbox.live.model.data.topfans

import com.google.gson.annotations.SerializedName

data class LiveUser(
    @SerializedName("uid")
    val uid: Int,
    @SerializedName("name")
    val name: String?,
    @SerializedName("picture_url")
    val portraitUrl: String?,
    @SerializedName("lord_level")
    val lordLevel: Int = -1,
    @SerializedName("level")
    val userLevel: Int = 0,
    @SerializedName("badge")
    val badgeId: Int = 0,
    @SerializedName("avatar")
    val avatarId: Int = 0
)
