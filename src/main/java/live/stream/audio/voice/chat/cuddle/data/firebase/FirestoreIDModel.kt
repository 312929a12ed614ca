package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A document that carries its own id.
 */
open class FirestoreIDModel(
    @get:PropertyName("id") @set:PropertyName("id") var id: String = ""
)
