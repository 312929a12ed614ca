package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * An item in a user's bag (users/{uid}/bag_products): which product it is.
 */
open class UserBagProduct(
    @get:PropertyName("pid") @set:PropertyName("pid") var pid: Int = 0
)
