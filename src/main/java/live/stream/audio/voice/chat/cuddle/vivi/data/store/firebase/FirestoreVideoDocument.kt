package live.stream.audio.voice.chat.cuddle.vivi.data.store.firebase

/**
 * The user's current video call, or null when there is none.
 */
data class FirestoreVideoDocument(
    val videoCall: FirestoreVideoCall? = null
)
