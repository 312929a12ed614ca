package live.stream.audio.voice.chat.cuddle.data.firebase

/**
 * The fly comments that arrived last.
 */
data class FirestoreFlyComments(
    val flyComments: List<FirestoreFlyComment> = ArrayList()
)
