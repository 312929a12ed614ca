package fm.castbox.live.model.data.token

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

/**
 * Token for logging in to the IM service; an empty token means none.
 */
class IMToken(
    @SerializedName("token")
    val token: String
) {
    fun isValid(): Boolean = !TextUtils.isEmpty(token)
}
