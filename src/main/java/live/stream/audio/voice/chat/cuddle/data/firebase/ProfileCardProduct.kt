package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A profile card: the background of its owner's user card.
 */
data class ProfileCardProduct(
    @get:PropertyName("resource") @set:PropertyName("resource") var resource: String = ""
) : Product()
