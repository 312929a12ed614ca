package live.stream.audio.voice.chat.cuddle.engine.iap

import android.app.Activity
import live.stream.audio.voice.chat.cuddle.data.model.iap.PurchasedList

/**
 * A store's billing backend as PaymentHelper drives it: connect, ask prices, buy, and list what the
 * user already owns.
 */
abstract class BaseIapApi {

    abstract fun init(activity: Activity)

    abstract fun onDestroy()

    /** The callback gets a result code (0 for found), the price text, the period label and the trial days. */
    abstract fun queryDetails(purchaseInfo: PurchaseInfo, callback: (Int, String, String, Int) -> Unit)

    /** One result per product, in the order of the list. */
    abstract fun queryDetails(lists: List<PurchaseInfo>, callback: (List<QueryResult>) -> Unit)

    abstract fun onClickPurchase(purchaseInfo: PurchaseInfo, callback: (PurchaseResultCode, String) -> Unit, source: String)

    abstract fun queryPurchased(callback: (PurchasedList) -> Unit)
}
