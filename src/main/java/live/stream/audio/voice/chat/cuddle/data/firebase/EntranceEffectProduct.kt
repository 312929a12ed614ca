package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * An entrance effect: the animation played when its owner enters a room.
 */
data class EntranceEffectProduct(
    @get:PropertyName("resource") @set:PropertyName("resource") var resource: String = ""
) : Product()
