package live.stream.audio.voice.chat.cuddle.engine.iap

import com.android.billingclient.api.Purchase
import fm.castbox.live.model.log.LiveLog
import io.reactivex.functions.Predicate

/**
 * Keeps a purchase only when c() equals the product id and h() matches isSubs; capturedPurchase
 * appears only in the debug log.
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
            "-- filterGpPurchaseInfo ${purchase.c()} ${(purchase.c() == purchaseInfo.productId && isSubs == purchase.h())} ${capturedPurchase.e()}"
        )
        return purchase.c() == purchaseInfo.productId && isSubs == purchase.h()
    }
}
