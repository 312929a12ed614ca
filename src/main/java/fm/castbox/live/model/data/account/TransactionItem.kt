package fm.castbox.live.model.data.account

import com.google.gson.annotations.SerializedName

/**
 * One wallet movement: when (epoch ms), how much and of which kind.
 */
class TransactionItem(
    @SerializedName("time")
    val time: Long = 0,
    @SerializedName("value")
    val value: Int = 0,
    @SerializedName("type")
    val type: Int = 0
)
