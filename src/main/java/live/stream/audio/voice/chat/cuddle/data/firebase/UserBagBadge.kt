/*
 * Holds a bag badge with its linked badgeProduct and an optional expiry read from the Firestore
 * field "limit_time", where null means permanent.
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

data class UserBagBadge(
    @get:PropertyName("limit_time") @set:PropertyName("limit_time") var limitTime: Long? = null
) : UserBagProduct() {

    var badgeProduct: BadgeProduct? = null

    fun isCanUse(): Boolean {
        return if (limitTime == null) {
            true
        } else {
            // The comparison is strictly greater, so limitTime 1000 against a clock reading 1000
            // gives false.
            limitTime!! > System.currentTimeMillis()
        }
    }

}
