/*
 * Notice payload mapped for both Firestore and Gson under the same snake_case keys, open for
 * subclassing, with four layout fields outside the constructor.
 */
package live.stream.audio.voice.chat.cuddle.data.firebase

import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

open class FirestoreNotice(
    @SerializedName("name") @get:PropertyName("name") @set:PropertyName("name") var name: String? = null,
    @SerializedName("picture_url") @get:PropertyName("picture_url") @set:PropertyName("picture_url") var pictureUrl: String? = null,
    @SerializedName("user_level") @get:PropertyName("user_level") @set:PropertyName("user_level") var userLevel: Int = 0,
    @SerializedName("text") @get:PropertyName("text") @set:PropertyName("text") var text: String = "",
    @SerializedName("uid") @get:PropertyName("uid") @set:PropertyName("uid") var uid: Int = 0
) {

    /**
     * Unannotated, so any Gson or Firestore mapping uses these Kotlin names; all four start at
     * zero.
     */
    var width: Int = 0
    var height: Int = 0
    var rowNUM: Int = 0
    var moveDis: Float = 0f

}
