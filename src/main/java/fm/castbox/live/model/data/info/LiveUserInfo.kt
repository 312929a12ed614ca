/*
 * Holds a live-room user's profile, parsed from JSON through Gson names and passed between Android
 * components as a Parcelable. A single packed integer, feature, carries the user level,
 * contribution rank and role flags, and the accessor pairs read or rewrite slices of it. It can be
 * built from a UserInfo and turned back into a UserInfo or a LiveUser.
 */
package fm.castbox.live.model.data.info

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.google.gson.annotations.SerializedName
import fm.castbox.live.model.data.topfans.LiveUser
import fm.castbox.live.model.parcel.writeIntEx

data class LiveUserInfo(

    @SerializedName(value = "uid")
    val uid: Int,

    @SerializedName(value = "name")
    var name: String = "",

    @SerializedName(value = "feature")
    var feature: Int = 0,

    @SerializedName(value = "picture_url")
    val portraitUrl: String? = null,

    @SerializedName(value = "avatar")
    var avatarId: Int? = 0,

    @SerializedName(value = "badge")
    var badgeId: Int? = 0,

    @SerializedName(value = "hostLevel")
    var hostLevel: Int? = 0,

    @SerializedName(value = "lord_level")
    var lordLevel: Int? = -1,

    @SerializedName(value = "chat_bubble")
    var chatBubble: Int? = 0

) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them; changing one order without the
     * other misaligns every later field.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString()!!,
        parcel.readInt(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    )

    /**
     * Stores userInfo.rank as the level byte with rank 0 and no admin flag; the remaining fields
     * keep their defaults.
     */
    constructor(userInfo: UserInfo) : this(
        uid = userInfo.uid,
        name = userInfo.name ?: "",
        feature = buildSpecs(userInfo.rank, 0, false),
        portraitUrl = userInfo.portraitUrl
    )

    /**
     * Only the decoded level reaches UserInfo, so contribution rank and role flags are dropped.
     */
    val userInfo: UserInfo get() {
        return UserInfo(this.uid, getUserLevel(), this.name, this.portraitUrl)
    }

    /**
     * Null avatar, badge and lord values become 0, 0 and -1 here.
     */
    val liveUser: LiveUser
        get() = LiveUser(
            uid = this.uid,
            name = this.name,
            portraitUrl = this.portraitUrl,
            lordLevel = this.lordLevel ?: -1,
            userLevel = getUserLevel(),
            badgeId = this.badgeId ?: 0,
            avatarId = this.avatarId ?: 0
        )

    fun isValid(): Boolean {
        // Since && binds tighter than ||, an anonymous uid counts as valid even with an empty
        // name.
        return uid != 0 && !TextUtils.isEmpty(name) || isAnonym()
    }

    fun getUserLevel(): Int {
        return feature and LEVEL_MASK
    }

    fun setUserLevel(level: Int) {
        // Shifting right then left by 8 clears the low byte before the new level goes in: feature
        // 0x10305 with level 7 gives 0x10307.
        feature = feature.shr(8).shl(8) or (LEVEL_MASK and level)
    }

    fun setHostLevel(level: Int) {
        hostLevel = level
    }

    fun getContributionRank(): Int {
        // With feature 0x10A05 this yields rank 10, while getUserLevel yields 5 and isAdmin is
        // true.
        return feature.ushr(8) and LEVEL_MASK
    }

    fun setContributionRank(rank: Int) {
        // Ranks above 255 wrap: 300 is stored as 44, and the level byte and flag bits stay
        // unchanged.
        feature = (feature and (LEVEL_MASK shl 8).inv()) or ((rank and LEVEL_MASK).shl(8))
    }

    fun isAdmin(): Boolean {
        return feature and (1 shl BIT_COUNT_ADMIN) != 0
    }

    fun setAdmin(isAdmin: Boolean) {
        feature = if (isAdmin) feature or (1 shl BIT_COUNT_ADMIN) else feature and (1 shl BIT_COUNT_ADMIN).inv()
    }

    fun isBroadcaster(): Boolean {
        return feature and (1 shl BIT_COUNT_BROADCASTER) != 0
    }

    fun setRole(isBroadcaster: Boolean) {
        feature = if (isBroadcaster) feature or (1 shl BIT_COUNT_BROADCASTER) else feature and (1 shl BIT_COUNT_BROADCASTER).inv()
    }

    fun isVip(): Boolean {
        return feature and (1 shl BIT_COUNT_VIP) != 0
    }

    fun setVip(isVip: Boolean) {
        feature = if (isVip) feature or (1 shl BIT_COUNT_VIP) else feature and (1 shl BIT_COUNT_VIP).inv()
    }

    fun setLordLevel(level: Int) {
        this@LiveUserInfo.lordLevel = level
    }

    // Anonymous users get uids from a reserved range
    fun isAnonym(): Boolean {
        // Both bounds are inclusive.
        return uid >= 1000000000 && uid <= 1100000000
    }

    /**
     * Write order is the wire format shared with the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(uid)
        parcel.writeString(name)
        parcel.writeInt(feature)
        parcel.writeString(portraitUrl)
        parcel.writeIntEx(avatarId)
        parcel.writeIntEx(badgeId)
        parcel.writeIntEx(hostLevel)
        parcel.writeIntEx(lordLevel)
        parcel.writeIntEx(chatBubble)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {

        // feature layout: bits 0-7 user level, bits 8-15 contribution rank, bits 16-18 role flags
        const val LEVEL_MASK = 255

        const val BIT_COUNT_ADMIN = 16
        const val BIT_COUNT_BROADCASTER = 17
        const val BIT_COUNT_VIP = 18

        /**
         * Example: level 3, rank 2 and admin give 3 or 512 or 65536, which is 66051; bits above 7
         * in level or rank are discarded.
         */
        fun buildSpecs(level: Int, rank: Int, isAdmin: Boolean): Int {
            var spec = level and LEVEL_MASK or (rank and LEVEL_MASK).shl(8)
            if (isAdmin) {
                spec = spec or (1 shl BIT_COUNT_ADMIN)
            }
            return spec
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<LiveUserInfo> {
            override fun createFromParcel(parcel: Parcel): LiveUserInfo {
                return LiveUserInfo(parcel)
            }

            override fun newArray(size: Int): Array<LiveUserInfo?> {
                return arrayOfNulls(size)
            }
        }
    }
}
