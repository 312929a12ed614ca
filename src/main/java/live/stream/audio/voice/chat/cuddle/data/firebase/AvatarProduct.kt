package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * An avatar frame: the animation or picture drawn around a user's avatar.
 */
data class AvatarProduct(
    @get:PropertyName("resource") @set:PropertyName("resource") var resource: String = ""
) : Product()
