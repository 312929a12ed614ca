/*
 * Firestore message documents map into this class through the annotated snake_case field names,
 * and the default values give it the no-argument constructor Firestore needs. getItemType turns
 * the stored type string into one of four integer view types, so a multi-item list adapter can
 * choose a layout for each message.
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.google.firebase.firestore.PropertyName

data class FirestoreMessage(
        @get:PropertyName(value = "type") @set:PropertyName(value = "type")
        var type: String = "",

        @get:PropertyName(value = "sm_id") @set:PropertyName(value = "sm_id")
        var messageId: String = "",

        @get:PropertyName(value = "text") @set:PropertyName(value = "text")
        var text: String = "",

        @get:PropertyName(value = "img") @set:PropertyName(value = "img")
        var img: String? = null,

        @get:PropertyName(value = "link") @set:PropertyName(value = "link")
        var link: String? = null,

        @get:PropertyName(value = "link_text") @set:PropertyName(value = "link_text")
        var linkText: String? = null,

        @get:PropertyName(value = "link_params") @set:PropertyName(value = "link_params")
        var linkParams: HashMap<String, Any>? = null) : MultiItemEntity {

    override fun getItemType(): Int {
        // Matching is exact and case-sensitive; for example "txtmsg" or an empty type falls
        // through to TYPE_UNKONWN (0).
        when (type) {
            "TxtMsg" -> {
                return TYPE_TEXT
            }
            "ImgTxtMsg" -> {
                return TYPE_TEXT_PIC
            }
            "ProductMsg" -> {
                return TYPE_PRODUCT
            }
            else -> {
            }
        }
        return TYPE_UNKONWN
    }

    companion object {
        /**
         * These are the only values getItemType returns.
         */
        const val TYPE_UNKONWN = 0
        const val TYPE_TEXT = 1
        const val TYPE_TEXT_PIC = 2
        const val TYPE_PRODUCT = 3

    }

}
