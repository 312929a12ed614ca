package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A kind of fly comment the user can pick; isSelected marks the picked one.
 */
data class FlyCommentType(
    @get:PropertyName("type") @set:PropertyName("type") var type: Int = 0,
    @get:PropertyName("text") @set:PropertyName("text") var text: String = "",
    @get:PropertyName("price") @set:PropertyName("price") var price: Int = 0
) {
    var isSelected: Boolean = false
}
