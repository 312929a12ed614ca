package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A chat bubble: the frame drawn around its owner's room messages.
 */
data class ChatBubbleProduct(
    @get:PropertyName("resource") @set:PropertyName("resource") var resource: String = ""
) : Product()
