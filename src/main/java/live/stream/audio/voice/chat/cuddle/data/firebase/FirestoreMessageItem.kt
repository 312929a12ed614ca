/*
 * Holds a chat message read from or written to Firestore under snake_case field names, and lets a
 * multi-type list adapter pick a layout by mapping the nested message's type string to one of the
 * constants below.
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName

data class FirestoreMessageItem(
    @get:PropertyName("uid") @set:PropertyName("uid") var uid: Int = 0,
    @get:PropertyName("at") @set:PropertyName("at") var at: Timestamp = Timestamp(System.currentTimeMillis() / 1000, 0),
    @get:PropertyName("message") @set:PropertyName("message") var message: FirestoreMessage = FirestoreMessage(),
    @get:PropertyName("is_claimed") @set:PropertyName("is_claimed") var isClaimed: Boolean? = null
) : FirestoreIDModel(), MultiItemEntity {

    companion object {
        const val TYPE_UNKONWN = 0
        const val TYPE_TEXT = 1
        const val TYPE_TEXT_PIC = 2
        const val TYPE_PRODUCT = 3
    }

    override fun getItemType(): Int =
        when (message.type) {
            "TxtMsg" -> TYPE_TEXT
            "ImgTxtMsg" -> TYPE_TEXT_PIC
            "ProductMsg" -> TYPE_PRODUCT
            else -> TYPE_UNKONWN
        }

    /**
     * Milliseconds from the Firestore timestamp, ignoring its nanoseconds: at.seconds of 12 gives
     * 12000.
     */
    val time: Long
        get() = at.seconds * 1000L

}
