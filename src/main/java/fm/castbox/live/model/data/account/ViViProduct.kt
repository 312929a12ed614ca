/*
 * Wraps the coin product the server returns, null when absent.
 */
package fm.castbox.live.model.data.account

import com.google.gson.annotations.SerializedName

class ViViProduct(
    @SerializedName("product")
    val product: CoinProduct? = null
)
