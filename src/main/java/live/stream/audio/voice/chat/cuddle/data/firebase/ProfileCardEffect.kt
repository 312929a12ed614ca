/*
 * Represents a profile card bag item with an optional expiry, compared against epoch milliseconds.
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

data class ProfileCardEffect(
    @get:PropertyName(value = "limit_time")
    @set:PropertyName(value = "limit_time")
    var limitTime: Long? = null
) : UserBagProduct() {
    var profileCardProduct: ChatBubbleProduct? = null
    fun isCanUse(): Boolean {
        // A null limitTime counts as usable with no expiry; otherwise the card is usable only
        // while that time is in the future.
        limitTime?.let {
            return it > System.currentTimeMillis()
        } ?: return true
    }
}
