package live.stream.audio.voice.chat.cuddle.data.model.iap

import com.google.gson.annotations.SerializedName

/**
 * The messages the web pages' JavaScript bridge exchanges about purchases, check-in and logging.
 * Field names are the JSON keys the pages send and read.
 */

/** A product the page asks about: "iap" (in-app) or a subscription. */
data class IDRequest(
    @SerializedName("id") val id: String? = null,
    @SerializedName("type") val type: String? = null,
    @SerializedName("price_of_dollar") val priceOfDollar: Double = 0.0,
    @SerializedName("internal_product_id") val internal_product_id: String? = null,
    @SerializedName("is_consume") val isConsume: Boolean = false,
    @SerializedName("promo_code") val promoCode: String? = null
)

/** Whether the product is already paid for. */
data class PaidInfo(
    @SerializedName("id") val id: String?,
    @SerializedName("is_paid") val isPaid: Boolean
)

/** A product's store price and terms. */
data class PremiumInfo(
    @SerializedName("id") val id: String?,
    @SerializedName("price") val price: String,
    @SerializedName("renewal") val renewal: String,
    @SerializedName("free_day") val freeDay: Int
)

/** How a purchase ended. */
data class PurchaseResult(
    @SerializedName("id") val id: String?,
    @SerializedName("success") val success: Boolean,
    @SerializedName("cancel") val cancel: Boolean
)

/** A page's share/request payload. */
data class RequestData(
    @SerializedName("url") val url: String? = null,
    @SerializedName("title") val title: String? = null,
    @SerializedName("text") val text: String? = null
)

/** The trace id and time zone a check-in page sends to the server. */
data class TaskCheckIn(
    @SerializedName("trace_id") val traceId: String,
    @SerializedName("timezone_id") val timezoneId: String
)

/** What the page asks the app to reload ("userInfo", ...). */
data class UpdateData(
    @SerializedName("scopes") val scopes: List<String>? = null
)

/** An analytics event a page logs. */
data class WebEventLogger(
    @SerializedName("event_name") val event_name: String? = null,
    @SerializedName("category") val category: String? = null,
    @SerializedName("item_name") val item_name: String? = null,
    @SerializedName("value") val value: Long? = null
)

/** One purchase the store reports as owned. */
data class PurchasedData(
    @SerializedName("order_id") val orderId: String?,
    @SerializedName("package_name") val packageName: String?,
    @SerializedName("sku") val sku: String?,
    @SerializedName("purchase_time") val purchaseTime: Long,
    @SerializedName("purchase_state") val purchaseState: Int,
    @SerializedName("purchase_token") val purchaseToken: String?,
    @SerializedName("auto_renewing") val autoRenewing: Boolean,
    @SerializedName("acknowledged") val acknowledged: Boolean
)

/** The purchases the store reports as owned. */
data class PurchasedList(
    @SerializedName("purchases") val purchases: List<PurchasedData>
)
