/*
 * Coin packages read from the JSON key "list", empty when absent.
 */
package fm.castbox.live.model.data.account

import com.google.gson.annotations.SerializedName

class CoinProducts(
    @SerializedName("list")
    val lists: List<CoinProduct> = emptyList()
)
