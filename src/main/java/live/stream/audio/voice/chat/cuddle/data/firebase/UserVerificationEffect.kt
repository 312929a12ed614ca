/*
 * Holds a verification effect from the user's bag with its linked verificationProduct and an
 * expiry read from "limit_time".
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

data class UserVerificationEffect(
    @get:PropertyName("limit_time") @set:PropertyName("limit_time") var limitTime: Long? = null
) : UserBagProduct() {

    var verificationProduct: VerificationProduct? = null

    /**
     * Returns true when limitTime is null or still later than System.currentTimeMillis(), so
     * limitTime is compared in epoch milliseconds.
     */
    fun isCanUse(): Boolean {
        return if (limitTime == null) {
            true
        } else {
            limitTime!! > System.currentTimeMillis()
        }
    }

}
