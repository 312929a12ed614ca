/*
 * A page of wallet transactions, and whether another page follows.
 */
package fm.castbox.live.model.data.account

import com.google.gson.annotations.SerializedName

class Transactions(
    @SerializedName("list")
    val lists: List<TransactionItem> = emptyList(),
    // whether another page follows
    @SerializedName("more")
    val more: Boolean? = null
)
