/*
 * Connects a web page shown in a WebView to native account, purchase, analytics and status-bar
 * features. The page calls the @JavascriptInterface methods with a JSON string. Each method parses
 * it and acts through the injected stores and helpers. Request-style calls answer by calling a
 * page function through invokeJs, passing a JSON Result whose code is 0 on success. One of the
 * init overloads must run before any bridge call, because they set webView and context and prepare
 * paymentHelper. onDestroy releases that helper.
 */
package live.stream.audio.voice.chat.cuddle.ui.web

import app.log.Logger
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.text.TextUtils
import android.webkit.JavascriptInterface
import android.webkit.WebView
import fm.castbox.net.JsonCodec
import java.util.TimeZone
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.iap.IDRequest
import live.stream.audio.voice.chat.cuddle.data.model.iap.PaidInfo
import live.stream.audio.voice.chat.cuddle.data.model.iap.PremiumInfo
import live.stream.audio.voice.chat.cuddle.data.model.iap.PurchaseResult
import live.stream.audio.voice.chat.cuddle.data.model.iap.RequestData
import live.stream.audio.voice.chat.cuddle.data.model.iap.TaskCheckIn
import live.stream.audio.voice.chat.cuddle.data.model.iap.UpdateData
import live.stream.audio.voice.chat.cuddle.data.model.iap.WebEventLogger
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.account.AccountReducer
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseResultCode
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.CryptoUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import org.json.JSONObject

open class WebViewJsInterface @Inject constructor() {
    @Inject
    internal lateinit var rootStore: AccountStore
    @Inject
    internal lateinit var paymentHelper: PaymentHelper
    @Inject
    internal lateinit var dataManager: DataManager
    @Inject
    internal lateinit var preferencesHelper: AppPreferences
    @Inject
    internal lateinit var eventLogger: AnalyticsReporter
    @Inject
    internal lateinit var liveDataManager: LiveDataManager

    /**
     * Both are lateinit and assigned only by init, so any bridge method or invokeJs reached before
     * init throws on first access.
     */
    internal lateinit var webView: WebView
    internal lateinit var context: Context

    /**
     * The same name is used by getName and as the JavaScript object prefix in invokeJs, so page
     * callbacks must be defined under it.
     */
    private val namespace = if (AppUtils.isViviChannel()) "viviFn" else "cuddleFn"
    fun getName() = namespace

    /**
     * Payment setup is skipped when the url contains "web/recharge/paymentwall". Otherwise the
     * WebView's context is cast to Activity, so that path needs the WebView to be created with an
     * Activity context.
     */
    fun init(webView: WebView,url:String) {
        this.webView = webView
        this.context = webView.context
        if(!url.contains("web/recharge/paymentwall")){
            paymentHelper.init(context as Activity)
        }
    }

    /**
     * Use this overload when the WebView's context is not the Activity itself; payments are always
     * bound to the given activity.
     */
    fun init(webView: WebView, activity: Activity) {
        this.webView = webView
        this.context = webView.context
        paymentHelper.init(activity)
    }

    fun onDestroy() {
        paymentHelper.onDestroy()
    }

    /**
     * Callbacks use this to drop late results once the hosting Activity is finishing; it casts
     * context to Activity.
     */
    private fun isFinished() = context.let { if (it == null) true else (context as Activity).isFinishing }


    /**
     * Posting to the WebView runs the call on its UI thread, which bridge methods are not called
     * on. For example, namespace "cuddleFn", funName "isPaidByIdCb" and params {"code":0} produce
     * javascript:cuddleFn.isPaidByIdCb&&cuddleFn.isPaidByIdCb({"code":0}). The && guard makes a
     * page without that function a silent no-op. Null params call the function with no arguments.
     */
    fun invokeJs(funName: String, funParams: String?) {
        Logger.debug("invokeJs  funName: $funName funParams: $funParams")
        webView.post {
            val jsFun = "javascript:$namespace.$funName&&$namespace.$funName(${funParams ?: ""})"
            Logger.debug("invokeJs   $jsFun")
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript(jsFun, null)
            } else {
                webView.loadUrl(jsFun)
            }
        }
    }

    /**
     * Sends a Result with only code and msg set; data stays at its default.
     */
    private fun invokeErrJs(funName: String, code: Int, msg: String) {
        val result = Result<Any>()
        result.apply {
            this.code = code
            this.msg = msg
        }
        invokeJs(funName, JsonCodec.gson.toJson(result))
    }

    /**
     * Code 0 marks success, and msg defaults to empty, so pages can branch on code alone.
     */
    fun <T> invokeSuccessJs(funName: String, data: T, msg: String = "") {
        val result = Result<T>()
        result.apply {
            this.code = 0
            this.data = data
            this.msg = msg
        }
        invokeJs(funName, JsonCodec.gson.toJson(result))
    }

    private fun getRequestData(s: String): RequestData = JsonCodec.gson.fromJson(s, RequestData::class.java)

    /**
     * A type of "iap" maps to "inapp"; anything else, including null, becomes "subs". A null id
     * becomes "". The dollar price is converted to cents by multiplying by 100 and truncating, so
     * 2.5 becomes 250.
     */
    private fun getPurchaseInfo(s: String): PurchaseInfo {
        val request = JsonCodec.gson.fromJson(s, IDRequest::class.java)
        val type = if (TextUtils.equals(request.type, "iap")) "inapp" else "subs"
        return PurchaseInfo(
                request.id ?: "",
                (request.priceOfDollar * 100).toLong(),
                request.internal_product_id,
                type, request.isConsume, request.promoCode
        )
    }

    private fun getEventLoggerInfo(s: String): WebEventLogger = JsonCodec.gson.fromJson(s, WebEventLogger::class.java)

    /// ----------------------------------------------------------------------------------
    /// Javascript Bridge interface
    /// ----------------------------------------------------------------------------------

    @JavascriptInterface
    open fun closeWebview(params: String) {
        Logger.debug("invokeJs closeWebview   $params")
        (context as Activity).finish()
    }

    @JavascriptInterface
    fun isPaidById(params: String) {
        Logger.debug("invokeJs isPaidById   $params")
        val recordId = getPurchaseInfo(params)

        // Ownership is checked by the internal product id, while the reply below reports
        // mProductId.
        val isPaid = rootStore.employeeState.hasPurchase(recordId.internalProductId)

        // The message stays empty unless owned, so the page gets a purchased or subscribed text
        // only for paid items.
        var result = ""
        if (isPaid) {
            val callback = if (recordId.type == "inapp") R.string.get_premium_now_purchased else R.string.get_premium_now_subscribed
            result = context.resources.getString(callback)
        }

        invokeSuccessJs("isPaidByIdCb", PaidInfo(recordId.mProductId, isPaid), result)
    }

    @JavascriptInterface
    fun getProductInfoById(params: String) {
        Logger.debug("invokeJs   getProductInfoById $params")
        val recordId = getPurchaseInfo(params)
        // The lambda runs when the query finishes, so the page gets getProductInfoByIdCb
        // asynchronously. A nonzero code sends an error with the failed text, and a finished
        // Activity gets no reply at all.
        paymentHelper.queryDetails(recordId) { code, price, renewal, freeDay ->
            if (isFinished()) return@queryDetails
            if (code != 0) {
                val callback = context.resources.getString(R.string.get_premium_now_failed)
                invokeErrJs("getProductInfoByIdCb", code, callback)
                return@queryDetails
            }
            invokeSuccessJs("getProductInfoByIdCb", PremiumInfo(recordId.mProductId, price, renewal, freeDay))
        }
    }

    @JavascriptInterface
    fun productBuyById(params: String) {
        Logger.debug("invokeJs   productBuyById $params")
        // Without a real login the login page opens and productBuyByIdCb is never called, so the
        // page must not wait for it.
        if (!rootStore.account.isRealLogin()) {
            Navigator.openLoginPage()
            return
        }
        val recordId = getPurchaseInfo(params)
        paymentHelper.onClickPurchase(recordId, "web") { code, msg ->
            if (isFinished()) return@onClickPurchase
            Logger.debug("recharge: rechargeImpl -- $code $msg")
            // Errors send the enum's ordinal as code. CHECKING is reported as success with the
            // pending flag true and purchased false, so the page should keep waiting rather than
            // treat it as done.
            when (code) {
                PurchaseResultCode.OK -> {
                    val callback = context.resources.getString(if (recordId.type == "inapp") R.string.get_premium_now_purchased else R.string.get_premium_now_subscribed)
                    invokeSuccessJs("productBuyByIdCb", PurchaseResult(recordId.mProductId, true, false), callback)
                }
                PurchaseResultCode.FAILED -> {
                    val callback = context.resources.getString(R.string.get_premium_now_purchase)
                    invokeErrJs("productBuyByIdCb", code.ordinal, callback)
                    ToastUtil.showResId(R.string.get_premium_purchase_failed)
                }
                PurchaseResultCode.CHECKING -> {
                    val callback = context.resources.getString(R.string.loading)
                    invokeSuccessJs("productBuyByIdCb", PurchaseResult(recordId.mProductId, false, true), callback)
                }
                PurchaseResultCode.CHECKING_ERROR -> {
                    val callback = context.resources.getString(R.string.get_premium_now_failed)
                    invokeErrJs("productBuyByIdCb", code.ordinal, callback)
                }
            }
        }
    }


    @JavascriptInterface
    fun eventLogger(params: String) {
        Logger.debug("invokeJs   eventLogger $params")
        val recordId = getEventLoggerInfo(params)
        val value = recordId.value

        // A present value selects the timed event call; without it the event is logged with its
        // detail fields only.
        if (value != null) {
            eventLogger.logTimedEvent(recordId.event_name, recordId.category, recordId.item_name, value)
        } else {
            eventLogger.logEventWithDetail(recordId.event_name, recordId.category, recordId.item_name)
        }
    }

    @JavascriptInterface
    fun login(params: String) {
        Logger.debug("invokeJs login $params")
        // Nothing is sent back to the page; the call only opens the login flow when the user is
        // not really logged in.
        if (!rootStore.account.isRealLogined()) {
            Navigator.openLogin("premium")
        }
    }

    @JavascriptInterface
    fun refreshFinanceInfo(params: String) {
        Logger.debug("invokeJs refreshFinanceInfo   $params")
        // subscribe() is called with no handlers, so the refreshed balance is not reported to the
        // page through this bridge.
        rootStore.dispatch(LiveBalanceStateReducer.RefreshAction(liveDataManager)).subscribe()
    }

    @JavascriptInterface
    fun getCheckInInfo(params: String) {
        Logger.debug("invokeJs getCheckInInfo   $params")
        //验证方案：base64(timestamp) + 随机8位字符串切割为两份,每份4个随机字符插入base64(timestamp)的头部和尾部
        val timestamp = System.currentTimeMillis().toString()
        val base64 = CryptoUtils.base64Encode(timestamp)
        val rand = CryptoUtils.randomString(8)
        // With rand "abcdefgh", the result is "abcd" + base64 + "efgh": four characters on each
        // side of the encoded millisecond timestamp.
        val traceId = rand.substring(0,4) + base64 + rand.substring(4,8)
        // The device's default zone id is sent with the trace id so the page can judge check-in
        // days in local time.
        val timezoneId = TimeZone.getDefault().id
        invokeSuccessJs("getCheckInInfoCb", TaskCheckIn(traceId, timezoneId))
    }

    @JavascriptInterface
    fun getUserData(params: String) {
        val user = rootStore.account
        // The whole account object is serialized with Gson, so every serializable field of it
        // reaches the page.
        invokeSuccessJs("getUserDataCb", user)
    }

    @JavascriptInterface
    fun update(params: String) {
        Logger.debug("update invokeJs params $params")
        val data = JsonCodec.gson.fromJson(params, UpdateData::class.java)
        // Only the "userInfo" scope triggers a profile refetch; other scopes and a null parse
        // result are ignored.
        if (data?.scopes != null && data.scopes.contains("userInfo")) {
            Logger.debug("update userInfo")
            rootStore.dispatch(AccountReducer.FetchAccountProfileMiddleware(liveDataManager, rootStore)).subscribe()
        }
    }

    @JavascriptInterface
    fun shareWithFb(params: String) {
    }

    @JavascriptInterface
    fun shareWithTwitter(params: String) {
        Logger.debug("invokeJs shareWithTwitter   $params")
        getRequestData(params)
    }

    @JavascriptInterface
    fun shareWithWhatsapp(params: String) {
        Logger.debug("invokeJs shareWithWhatsapp   $params")
        getRequestData(params)
    }

    @JavascriptInterface
    fun share(params: String) {
    }

    @JavascriptInterface
    fun setStatusBarBgColor(params: String) {
        Logger.debug("invokeJs setStatusBarBgColor $params")
        // Expected input looks like {"bg_color":"#FFFFFF","font_color":1}. A blank string returns
        // at once, and any parse error leaves a color null so nothing changes.
        if (params.isBlank()) return
        var color: Int? = null
        var statusBarTextColor: Int? = null
        try {
            val jsonObject = JSONObject(params)
            color = Color.parseColor(jsonObject.getString("bg_color"))
            statusBarTextColor = jsonObject.getInt("font_color")
        } catch (exception: Exception) {
            Logger.error("parse params($params) error")
        }

        // Both values must parse; a valid bg_color with a missing font_color still skips the
        // update.
        val ok = color != null && statusBarTextColor != null
        if (context is Activity && ok) {
            (context as Activity).runOnUiThread {
                ScreenUtil.setStatusBarColorWithTranslucent(context as Activity,color!!)
                ScreenUtil.setStatusTextColorV2(context as Activity, statusBarTextColor == 1)
            }
        }
    }

}
