package fm.castbox.live.model.data.account

import com.google.gson.annotations.SerializedName

/**
 * The user's live wallet. The gift screens lower the balances locally after a gift went out.
 */
class Balance(
    @SerializedName("coin_balance")
    var coinBalance: Int = 0,
    @SerializedName("crystal_balance")
    var crystalBalance: Int = 0,
    @SerializedName("first_recharged")
    val firstRecharged: Boolean = false
)
