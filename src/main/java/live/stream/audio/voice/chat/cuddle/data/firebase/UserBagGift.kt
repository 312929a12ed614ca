package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * Gifts held in the bag: how many of the product are left to send.
 */
data class UserBagGift(
    @get:PropertyName("count") @set:PropertyName("count") var count: Int = 0
) : UserBagProduct() {

    var giftProduct: GiftProduct? = null
}
