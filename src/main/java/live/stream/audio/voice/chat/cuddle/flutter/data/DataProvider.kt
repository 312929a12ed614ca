package live.stream.audio.voice.chat.cuddle.flutter.data

import android.content.Context
import fm.castbox.net.JsonCodec
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.FirestoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseResultCode
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.live.LiveManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.ui.base.activity.stack.ActivityStack
import live.stream.audio.voice.chat.cuddle.util.EventBus
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle

/**
 * Answers the Flutter pages' one-off requests on the data_provider channel (the event channel
 * streams the values that change): the signed-in account, the debug flag, and the store products
 * the wallet pages show and buy. Products come as a JSON object with id, type ("iap" for in-app
 * items, anything else for subscriptions), price_of_dollar, internal_product_id, is_consume and
 * promo_code, like the web pages' requests.
 */
class DataProvider(
    private val context: Context,
    private val accountStore: AccountStore,
    private val liveDataManager: LiveDataManager,
    private val dataManager: DataManager,
    private val appPreferences: AppPreferences,
    private val paymentHelper: PaymentHelper,
    private val preferencesManager: PreferencesManager,
    private val firestoreHelper: FirestoreHelper,
    private val clickThrottle: ClickThrottle,
    private val eventBus: EventBus,
    private val liveManager: LiveManager,
    private val adjustEventLogger: AdjustEventLogger,
    private val enabled: Boolean
) {
    private class ProductRequest(
        val id: String?,
        val type: String?,
        val price_of_dollar: Int,
        val internal_product_id: String?,
        val is_consume: Boolean,
        val promo_code: String?
    )

    /** The payment backend is bound to the activity on top when a purchase or query needs it. */
    private var paymentActivity: Any? = null

    /** Runs when the channel is set up on an engine: a new engine starts with no payment binding. */
    fun prepare() {
        paymentActivity = null
    }

    fun handle(call: MethodCall, result: MethodChannel.Result) {
        when (call.method) {
            "account" -> result.success(JsonCodec.gson().toJson(accountStore.account.toAccountProfile()))
            "is_debug" -> result.success(enabled)
            "product_info" -> productInfo(call, result)
            "purchase" -> purchase(call, result)
            else -> result.notImplemented()
        }
    }

    private fun purchaseInfo(call: MethodCall): PurchaseInfo? {
        val json = call.argument<String>("product") ?: return null
        val request = try {
            JsonCodec.gson().fromJson(json, ProductRequest::class.java)
        } catch (e: Exception) {
            null
        } ?: return null
        val type = if (request.type == "iap") "inapp" else "subs"
        return PurchaseInfo(request.id ?: return null, request.price_of_dollar.toLong(), request.internal_product_id, type,
            request.is_consume, request.promo_code)
    }

    /** False when no activity is there to host the store's dialogs. */
    private fun bindPayment(): Boolean {
        val activity = ActivityStack.getInstance().topActivity ?: return false
        if (paymentActivity !== activity) {
            paymentHelper.init(activity)
            paymentActivity = activity
        }
        return true
    }

    private fun productInfo(call: MethodCall, result: MethodChannel.Result) {
        val info = purchaseInfo(call) ?: return result.error("invalid_product", "product is missing or not JSON", null)
        if (!bindPayment()) return result.error("no_activity", "no screen to query the store from", null)
        paymentHelper.queryDetails(info) { code, price, renewal, freeDay ->
            if (code != 0) {
                result.error("$code", "query failed", null)
            } else {
                result.success(mapOf("id" to info.mProductId, "price" to price, "renewal" to renewal, "free_day" to freeDay))
            }
        }
    }

    /**
     * Only a signed-in user can buy; others are sent to the login screen. A second tap while the
     * throttle is closed is refused. A completed purchase refreshes the coin balance.
     */
    private fun purchase(call: MethodCall, result: MethodChannel.Result) {
        val info = purchaseInfo(call) ?: return result.error("invalid_product", "product is missing or not JSON", null)
        if (!accountStore.account.isRealLogin()) {
            Navigator.openLoginPage()
            return result.error("not_logged_in", "sign in to buy", null)
        }
        if (!clickThrottle.tryAcquire()) return result.error("busy", "a purchase is already starting", null)
        if (!bindPayment()) return result.error("no_activity", "no screen to buy from", null)
        val source = call.argument<String>("source") ?: "flutter"
        paymentHelper.onClickPurchase(info, source) { code, msg ->
            when (code) {
                PurchaseResultCode.OK -> {
                    accountStore.dispatch(LiveBalanceStateReducer.RefreshAction(liveDataManager)).subscribe({}, {})
                    result.success(mapOf("id" to info.mProductId, "purchased" to true, "checking" to false))
                }
                PurchaseResultCode.CHECKING ->
                    result.success(mapOf("id" to info.mProductId, "purchased" to false, "checking" to true))
                else -> result.error(code.name, msg, null)
            }
        }
    }
}
