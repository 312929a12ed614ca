package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A chat bubble: the frame drawn around its owner's room messages, and the gradient behind them.
 */
data class ChatBubbleProduct(
    @get:PropertyName("resource") @set:PropertyName("resource") var resource: String = "",
    // Gradient of the message background, hex without '#' (MsgTextViewHolder adds it).
    @get:PropertyName("start_color") @set:PropertyName("start_color") var startColor: String? = null,
    @get:PropertyName("end_color") @set:PropertyName("end_color") var endColor: String? = null
) : Product()
