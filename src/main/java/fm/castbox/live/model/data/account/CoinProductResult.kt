package fm.castbox.live.model.data.account

import com.google.gson.annotations.SerializedName

/**
 * Coin packages offered before (list_first) and after (list_unfirst) the first recharge.
 */
class CoinProductResult(
    @SerializedName("list_first")
    val firstProducts: List<CoinProduct>? = null,
    @SerializedName("list_unfirst")
    val listUnFirstProducts: List<CoinProduct>? = null
)
