/*
 * Holds an account's token, ids, name, joined room and picture URLs, mapped from JSON keys by
 * Gson, and turns it into a UserInfo. Callers can use isValid to check for a token and uid first.
 */
package fm.castbox.live.model.data.account

import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.data.info.UserInfo
import fm.castbox.live.model.data.room.JoinedRoom

data class AccountInfo(
    @SerializedName("rc_token")
    val token: String? = null,
    @SerializedName("suid")
    val uid: String? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("uid")
    var shortUid: Int? = null,
    @SerializedName("room")
    val roomInfo: JoinedRoom? = null,
    @SerializedName("picture_url")
    val pictureUrl: MutableList<String> = mutableListOf()
) {

    /**
     * True only when both token and uid are non-null and non-empty.
     */
    fun isValid(): Boolean {
        return !TextUtils.isEmpty(token) && !TextUtils.isEmpty(uid)
    }

    override fun toString(): String {
        return "[rc_token:$token uid:$uid name:$name shortUid:$shortUid picture_url:$pictureUrl]"
    }

    fun firstPicture() = if (pictureUrl.isEmpty()) {
        ""
    } else {
        pictureUrl[0]
    }

    /**
     * Needs non-null shortUid and name, since !! throws otherwise. isValid does not check either
     * field.
     */
    fun toUserInfo(): UserInfo {
        return UserInfo(
            shortUid!!,
            0,
            name!!,
            firstPicture()
        )
    }

    // Copies the given account, with its own picture list
    constructor(info: AccountInfo?) : this(
        token = info?.token,
        uid = info?.uid,
        name = info?.name,
        shortUid = info?.shortUid,
        roomInfo = info?.roomInfo
    ) {
        // A null info gives all-null fields and an empty list. Copying the elements keeps later
        // edits to either list from affecting the other.
        if (info?.pictureUrl?.isNotEmpty() == true) {
            pictureUrl.addAll(info.pictureUrl)
        }
    }
}
