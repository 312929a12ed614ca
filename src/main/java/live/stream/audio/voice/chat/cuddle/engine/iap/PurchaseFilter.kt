package live.stream.audio.voice.chat.cuddle.engine.iap

import com.android.billingclient.api.Purchase
import fm.castbox.live.model.log.LiveLog
import io.reactivex.functions.Predicate

/**
 * Keeps a purchase only when its sku equals the product id and its auto-renewal matches isSubs;
 * capturedPurchase appears only in the debug log.
 */
internal class PurchaseFilter(
    private val purchaseInfo: PurchaseInfo,
    private val isSubs: Boolean,
    private val capturedPurchase: Purchase
) : Predicate<Purchase> {

    override fun test(purchase: Purchase): Boolean {
        return filterPurchase(purchase)
    }

    fun filterPurchase(purchase: Purchase): Boolean {
        LiveLog.debug(
            "GoogleIapApi",
            "-- filterGpPurchaseInfo ${purchase.skus[0]} ${(purchase.skus[0] == purchaseInfo.mProductId && isSubs == purchase.isAutoRenewing)} ${capturedPurchase.orderId}"
        )
        return purchase.skus[0] == purchaseInfo.mProductId && isSubs == purchase.isAutoRenewing
    }
}
