/*
 * Holds a bag entrance effect with its linked entranceEffectProduct; Firestore maps "limit_time"
 * onto limitTime, which marks when the effect stops being usable.
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

data class UserBagEntranceEffect(
    @get:PropertyName("limit_time") @set:PropertyName("limit_time") var limitTime: Long? = null
) : UserBagProduct() {

    var entranceEffectProduct: EntranceEffectProduct? = null

    fun isCanUse(): Boolean {
        // No stored expiry means the effect stays usable with no time limit.
        return if (limitTime == null) {
            true
        } else {
            limitTime!! > System.currentTimeMillis()
        }
    }

}
