package live.stream.audio.voice.chat.cuddle.engine.iap

import android.app.Activity
import fm.castbox.live.model.log.LiveLog
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.data.model.iap.PurchasedList

/**
 * The Samsung channel's billing backend (PaymentHelper's mSamsungIapApi). This build carries no
 * Samsung in-app purchase service, so the store is unavailable: prices are not found (-1), a
 * purchase fails and nothing is owned.
 */
class PurchaseStore @Inject constructor() : BaseIapApi() {

    override fun init(activity: Activity) {
        LiveLog.debug(TAG, "Samsung in-app purchase is unavailable")
    }

    override fun onDestroy() {
    }

    override fun queryDetails(purchaseInfo: PurchaseInfo, callback: (Int, String, String, Int) -> Unit) {
        callback.invoke(-1, "", "", 0)
    }

    override fun queryDetails(lists: List<PurchaseInfo>, callback: (List<QueryResult>) -> Unit) {
        callback.invoke(lists.map { QueryResult(-1, "", "", 0) })
    }

    override fun onClickPurchase(purchaseInfo: PurchaseInfo, callback: (PurchaseResultCode, String) -> Unit, source: String) {
        callback.invoke(PurchaseResultCode.FAILED, "Samsung in-app purchase is unavailable")
    }

    override fun queryPurchased(callback: (PurchasedList) -> Unit) {
        callback.invoke(PurchasedList(emptyList()))
    }

    companion object {
        const val TAG = "SamsungIapApi"
    }
}
