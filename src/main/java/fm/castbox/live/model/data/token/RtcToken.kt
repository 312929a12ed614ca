/*
 * Holds a token and an optional second token that Gson reads from JSON, along with integer
 * constants for role and auth level; validity means the needed strings are non-empty.
 */
package fm.castbox.live.model.data.token

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

class RtcToken(
        @SerializedName("room_token") val token: String,
        @SerializedName("cross_token") val crossToken: String = ""
) {

    object Role {

        const val PUBLISHER = 1
        const val SUBSCRIBER = 0

        const val UNKNOWN = -1
    }

    object Auth {
        const val NORMAL = 0
        const val PUBLISH = 1
    }

    val isValid: Boolean
        get() = !TextUtils.isEmpty(token)

    /**
     * With hasCross, both token and crossToken must be non-empty; otherwise only token is checked,
     * so an empty crossToken still passes.
     */
    fun isValid(hasCross: Boolean): Boolean {
        return if (hasCross) {
            !TextUtils.isEmpty(token) && !TextUtils.isEmpty(crossToken)
        } else {
            !TextUtils.isEmpty(token)
        }
    }

    /**
     * Two RtcTokens are equal when their token strings match, whatever their crossToken; any other
     * object falls back to identity equality.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is RtcToken) {
            TextUtils.equals(token, other.token)
        } else {
            super.equals(other)
        }
    }
}
