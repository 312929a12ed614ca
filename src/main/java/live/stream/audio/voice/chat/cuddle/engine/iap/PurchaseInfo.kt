package live.stream.audio.voice.chat.cuddle.engine.iap

import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.Purchase

/**
 * A product to query or buy: mProductId is the store's product id, price its price (in micros of
 * currencyCode once the store has been asked), internalProductId the server's id for it, type the
 * store's sku type ("inapp" or "subs") and isReplenish whether a purchase of it is consumed once the
 * server has accepted it, so that it can be bought again (coins).
 */
class PurchaseInfo @JvmOverloads constructor(
    var mProductId: String,
    var price: Long,
    val internalProductId: String?,
    val type: String,
    val isReplenish: Boolean,
    val promoCode: String? = null,
    var priceAmountMicros: Long = 0L,
    var currencyCode: String? = null
) {
    /** The coin screens build it from a package's price in cents. */
    constructor(mProductId: String, price: Int, internalProductId: String?, type: String, isReplenish: Boolean) :
            this(mProductId, price.toLong(), internalProductId, type, isReplenish)

    /** The store's order id, set when a purchase of this product is being checked. */
    var orderId: String? = null

    override fun toString(): String =
        "PurchaseInfo(mProductId='$mProductId', price=$price, internalProductId=$internalProductId, type='$type', isReplenish=$isReplenish, promoCode=$promoCode, orderId=$orderId)"

    companion object {
        /**
         * A product known only by its sku. Coin products are the consumable in-app ones, as
         * BillingRepository tells them apart; any other sku is taken for a subscription.
         */
        @JvmStatic
        fun fromSku(sku: String): PurchaseInfo {
            val consumable = sku.contains("coin")
            return PurchaseInfo(sku, 0L, null, if (consumable) SkuType.INAPP else SkuType.SUBS, consumable)
        }

        /** The product of a purchase the store reports. */
        @JvmStatic
        fun fromBillingPurchase(purchase: Purchase): PurchaseInfo = fromSku(purchase.skus[0])
    }
}
