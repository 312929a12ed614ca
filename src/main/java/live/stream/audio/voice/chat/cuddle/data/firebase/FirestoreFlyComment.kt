package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName

/**
 * A fly comment sent to every room (global_notice/fly_comment), at ms.
 */
class FirestoreFlyComment(
    @get:PropertyName("ms") @set:PropertyName("ms") var ms: Long = 0,
    @get:PropertyName("type") @set:PropertyName("type") var type: Int = 0
) : FirestoreNotice()
