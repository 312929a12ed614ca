/*
 * Maps a Firestore user document onto Kotlin properties: check-in date lists, a new-user tip flag,
 * and an "in_use" map from item kind to selected item id. Each property's Firestore field name is
 * set on both getter and setter. The list and flag fields also carry Gson names, while the map is
 * marked transient.
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * Every property has a default, so Firestore can build an instance with no arguments.
 */
data class FirestoreUserDocument(
    @get:PropertyName(value = "in_use")
    @set:PropertyName(value = "in_use")
    @Transient
    var inUseMap: HashMap<String, Any> = HashMap(),

    @get:PropertyName(value = "check_in_dates")
    @set:PropertyName(value = "check_in_dates")
    @SerializedName(value = "check_in_dates")
    var signInDates: List<String> = ArrayList(),

    @get:PropertyName(value = "check_in_vip_dates")
    @set:PropertyName(value = "check_in_vip_dates")
    @SerializedName(value = "check_in_vip_dates")
    var vipSignDates: List<String> = ArrayList(),

    @get:PropertyName(value = "check_in_video_dates")
    @set:PropertyName(value = "check_in_video_dates")
    @SerializedName(value = "check_in_video_dates")
    var checkInVideoDates: List<String> = ArrayList(),

    @SerializedName(value = "new_user_tip")
    @get:PropertyName(value = "new_user_tip")
    @set:PropertyName(value = "new_user_tip")
    var newUserTips: Boolean? = false,
) {

    fun getInUseAvatarPid(): Int? {
        // Firestore returns whole numbers as Long, so the value is cast to Long? and narrowed with
        // toInt; a missing key yields null.
        val value = inUseMap["avatar_frame"] as Long?
        return value?.toInt()
    }

    fun getInUserBadgePid(): Int? {
        val value = inUseMap["badge"] as Long?
        return value?.toInt()
    }

    fun getInUserEntranceEffectPid(): Int? {
        val value = inUseMap["entrance_effect"] as Long?
        return value?.toInt()
    }

    fun getInUserVerificationPid(): Int? {
        val value = inUseMap["verification"] as Long?
        return value?.toInt()
    }

    fun getInUserChatBubblePid(): Int? {
        val value = inUseMap["chat_bubble"] as Long?
        return value?.toInt()
    }

    fun getInUserProfileCardPid(): Int? {
        val value = inUseMap["profile_card"] as Long?
        return value?.toInt()
    }
}
