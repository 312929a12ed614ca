/*
 * Chooses one billing backend at init and passes every purchase, query and teardown call on to it.
 * Samsung channel builds use the injected PurchaseStore and all other builds use GoogleIapApi.
 * init must run first, because each other method checks mIapApi and returns early if it is not
 * set.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap

import android.app.Activity
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.data.model.iap.PurchasedList
import live.stream.audio.voice.chat.cuddle.util.AppUtils

class PaymentHelper @Inject constructor() {

    @Inject
    internal lateinit var mSamsungIapApi: PurchaseStore
    @Inject
    internal lateinit var mGoogleIapHelper: GoogleIapApi

    /**
     * Only init sets this, and reading a lateinit before it is set throws, which is why every
     * method below checks isInitialized first.
     */
    private lateinit var mIapApi: BaseIapApi

    fun init(activity: Activity) {
        // Samsung channel builds bill through Samsung, all others through Google Play
        mIapApi = if (AppUtils.isSsChannel()) mSamsungIapApi else mGoogleIapHelper
        mIapApi.init(activity)
    }

    fun onDestroy() {
        // onDestroy does nothing when init never ran.
        if (!::mIapApi.isInitialized) return
        mIapApi.onDestroy()
    }

    fun onClickPurchase(
        purchaseInfo: PurchaseInfo,
        source: String,
        callback: (resultCode: PurchaseResultCode, msg: String) -> Unit
    ) {
        // Before init the callback is never invoked, so a caller waiting on it gets neither a
        // result nor an error.
        if (!::mIapApi.isInitialized) return
        mIapApi.onClickPurchase(purchaseInfo, callback, source)
    }

    fun queryDetails(
        lists: List<PurchaseInfo>,
        callback: (List<QueryResult>) -> Unit
    ) {
        if (!::mIapApi.isInitialized) return
        mIapApi.queryDetails(lists, callback)
    }

    fun queryDetails(
        purchaseInfo: PurchaseInfo,
        callback: (code: Int, price: String, renewal: String, freeDay: Int) -> Unit
    ) {
        if (!::mIapApi.isInitialized) return
        mIapApi.queryDetails(purchaseInfo, callback)
    }

    fun queryPurchased(callback: (purchasedData: PurchasedList) -> Unit) {
        if (!::mIapApi.isInitialized) return
        mIapApi.queryPurchased(callback)
    }
}
