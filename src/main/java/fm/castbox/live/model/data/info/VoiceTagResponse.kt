/*
 * Wraps the list of voice tags, empty when the server sends none.
 */
package fm.castbox.live.model.data.info

import com.google.gson.annotations.SerializedName

class VoiceTagResponse(
    @SerializedName("list")
    val list: ArrayList<VoiceTag> = arrayListOf()
)
