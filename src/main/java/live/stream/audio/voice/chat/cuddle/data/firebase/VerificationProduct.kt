package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A verification mark shown beside a verified user's name.
 */
data class VerificationProduct(
    @get:PropertyName("resource") @set:PropertyName("resource") var resource: String = ""
) : Product()
