/*
 * A bag item for a chat bubble that has an optional expiry time, stored in Firestore as
 * "limit_time".
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

data class ChatBubbleEffect(
    @get:PropertyName("limit_time") @set:PropertyName("limit_time") var limitTime: Long? = null
): UserBagProduct() {
    var chatBubbleProduct: ChatBubbleProduct? = null
    /**
     * Returns true when limitTime is null or still ahead of now; once the clock reaches limitTime
     * the item is no longer usable.
     */
    fun isCanUse(): Boolean {
        if (this.limitTime != null)
            if (this.limitTime!! <= System.currentTimeMillis()) {
                return false
            }
        return true
    }
}
