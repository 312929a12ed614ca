/*
 * Holds a bag avatar with its linked avatarProduct; Firestore maps the field "limit_time" onto
 * limitTime as its expiry moment.
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

data class UserBagAvatar(
    @get:PropertyName("limit_time") @set:PropertyName("limit_time") var limitTime: Long? = null
) : UserBagProduct() {

    var avatarProduct: AvatarProduct? = null

    fun isCanUse(): Boolean {
        // A null limitTime means the avatar never expires; otherwise it is usable only while
        // limitTime exceeds the current epoch milliseconds.
        return if (limitTime == null) {
            true
        } else {
            limitTime!! > System.currentTimeMillis()
        }
    }

}
