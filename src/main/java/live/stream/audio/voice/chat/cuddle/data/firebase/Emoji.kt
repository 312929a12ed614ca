package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * An emoji of the room's emoji panel; a disabled one can't be sent.
 */
data class Emoji(
    @get:PropertyName("id") @set:PropertyName("id") var id: Int = 0,
    @get:PropertyName("img") @set:PropertyName("img") var img: String = "",
    @get:PropertyName("resource") @set:PropertyName("resource") var resource: String = "",
    @get:PropertyName("enable") @set:PropertyName("enable") var isEnable: Boolean = true
)
