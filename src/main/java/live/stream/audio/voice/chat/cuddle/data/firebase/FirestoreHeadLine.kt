package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A headline shown to every room (global_notice/headline), at global_ms, with the link it opens.
 */
class FirestoreHeadLine(
    @get:PropertyName("global_ms") @set:PropertyName("global_ms") var globalMs: Long = 0,
    @get:PropertyName("uri") @set:PropertyName("uri") var uri: String? = null
) : FirestoreNotice()
