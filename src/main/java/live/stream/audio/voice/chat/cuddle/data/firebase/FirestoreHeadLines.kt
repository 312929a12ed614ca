package live.stream.audio.voice.chat.cuddle.data.firebase

/**
 * The headlines that arrived last, oldest first.
 */
data class FirestoreHeadLines(
    val headLines: List<FirestoreHeadLine> = ArrayList()
)
