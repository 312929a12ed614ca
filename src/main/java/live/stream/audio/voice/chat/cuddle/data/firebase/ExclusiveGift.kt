package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A gift a room adds to the panel, at the given position.
 */
data class ExclusiveGift(
    @get:PropertyName("pid") @set:PropertyName("pid") var pid: Int = 0,
    @get:PropertyName("index") @set:PropertyName("index") var index: Int = 0
)
