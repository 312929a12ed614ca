/*
 * Connects the app's purchase flow to the Play Billing library and to the app server. init opens a
 * BillingRepository and registers the inner UpdateListener. Price queries and purchase clicks park
 * their callbacks, keyed by product id, until setup finishes or a billing event arrives.
 * UpdateListener then finds those callbacks and passes purchases to filterGpPurchaseInfo, which
 * posts each purchase to the server on an io thread and reports the outcome and analytics on the
 * main thread. initState decides whether a call runs now, is queued or fails at once, and
 * onDestroy empties the shared lists.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap

import android.app.Activity
import android.os.Bundle
import android.text.TextUtils
import android.util.Pair
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.BillingClient.SkuType
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.facebook.appevents.AppEventsLogger
import fm.castbox.live.model.log.LiveLog
import fm.castbox.net.JsonCodec
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.math.BigDecimal
import java.util.ArrayList
import java.util.Arrays
import java.util.Currency
import java.util.HashMap
import java.util.HashSet
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.model.Result
import live.stream.audio.voice.chat.cuddle.data.model.iap.PurchasedData
import live.stream.audio.voice.chat.cuddle.data.model.iap.PurchasedList
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.StoreHelper
import live.stream.audio.voice.chat.cuddle.data.store.cache.CacheManager
import live.stream.audio.voice.chat.cuddle.data.store.purchase.PurchaseReducer
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.local.AppPreferences
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.util.AppUtils
import live.stream.audio.voice.chat.cuddle.util.DateTimeUtils

/**
 * The injected lateinit fields below are set after construction, so reading any of them before
 * injection completes throws.
 */
class GoogleIapApi @Inject constructor() : BaseIapApi() {

    @Inject
    internal lateinit var mCastBoxEventLogger: AnalyticsReporter

    @Inject
    internal lateinit var mDataManager: DataManager

    @Inject
    internal lateinit var mRootStore: AccountStore

    @Inject
    internal lateinit var mPreference: AppPreferences

    @Inject
    internal lateinit var stateCache: CacheManager

    @Inject
    internal lateinit var adjustEventLogger: AdjustEventLogger

    @Inject
    internal lateinit var mPreferencesManager: PreferencesManager

    @Inject
    lateinit var mStoreHelepr: StoreHelper

    companion object {
        const val TAG = "GoogleIapApi"
    }

    /**
     * Assigned only in init; facebookLogEvent checks isInitialized because it can run before init.
     */
    private lateinit var activity: Activity
    /**
     * Null until init, and every billing call uses a safe call, so before init those calls do
     * nothing.
     */
    private var billingRepository: BillingRepository? = null
    private val updateListener = UpdateListener()
    /**
     * Holds the purchases from the latest onPurchasesUpdated and is replaced on each update.
     * Entries are removed after a consume result or a server code of -4. Lookups match a
     * purchase's first sku and use findLast, so the newest match wins.
     */
    private val purchaseList = ArrayList<Purchase>()
    /**
     * Maps a subscription period code from SkuDetails, such as "P1M", to a localized label. Any
     * period not among these five keys gets an empty label.
     */
    private val subscriptionPeriodMap = HashMap<String, String>()
    /**
     * Goes from IDLE to INITING in init, then to SUCCESS or FAILED when UpdateListener reports
     * setup.
     */
    private var initState = InitState.IDLE
    /**
     * Holds at most one entry per product id, because addWrapPurchaseCb replaces the callback of
     * an existing entry.
     */
    private val wrapPurchaseCbList = ArrayList<WrapPurchaseCb>()
    private val wrapQueryCbList = ArrayList<WrapQueryCb>()
    /**
     * Only one batch query can wait at a time; a new batch overwrites both this field and
     * queryListCallback.
     */
    private var pendingPurchaseInfos: List<PurchaseInfo>? = null
    private var queryListCallback: ((List<QueryResult>) -> Unit)? = null
    /**
     * One-shot: onPurchasedList invokes it once and then clears it.
     */
    private var queryPurchasedCallback: ((PurchasedList) -> Unit)? = null
    /**
     * Set on each purchase click and reused when result events are logged, so it reflects the most
     * recent click.
     */
    private var source:String? = ""

    override fun init(activity: Activity) {
        // The format argument is empty and the bold wrapper and separator are then removed. For
        // example, if formatting leaves "<b></b> / week", the stored label is "week".
        subscriptionPeriodMap["P1W"] = activity.resources.getString(R.string.payment_price_week, "").replace("<b></b> / ", "")
        subscriptionPeriodMap["P1M"] = activity.resources.getString(R.string.payment_price_month, "").replace("<b></b> / ", "")
        subscriptionPeriodMap["P3M"] = activity.resources.getString(R.string.payment_price_3month, "").replace("<b></b> / ", "")
        subscriptionPeriodMap["P6M"] = activity.resources.getString(R.string.payment_price_6month, "").replace("<b></b> / ", "")
        subscriptionPeriodMap["P1Y"] = activity.resources.getString(R.string.payment_price_year, "").replace("<b></b> / ", "")

        this.activity = activity
        // Set before the connection starts, so queries made before setup reports back are queued
        // instead of failing.
        initState = InitState.INITING
        billingRepository = BillingRepository.getInstance(activity)
        // The listener is registered before startDataSourceConnections so that the setup result
        // reaches it.
        billingRepository?.setBillingUpdatesListener(updateListener)
        billingRepository?.startDataSourceConnections()


        mCastBoxEventLogger.logEventWithDetail("vivi_gp_init", "", "")
    }

    /**
     * Works as an upsert by product id. An existing entry keeps its original PurchaseInfo and only
     * its callback is replaced.
     */
    private fun addWrapQueryCb(purchaseInfo: PurchaseInfo, callback: (Int, String, String, Int) -> Unit) {
        wrapQueryCbList.find { it.purchaseInfo.mProductId == purchaseInfo.mProductId }
                ?.let { it.callback = callback }
                ?: wrapQueryCbList.add(WrapQueryCb(purchaseInfo, callback))
    }

    private fun addWrapPurchaseCb(purchaseInfo: PurchaseInfo, callback: (PurchaseResultCode, String) -> Unit) {
        wrapPurchaseCbList.find { it.purchaseInfo.mProductId == purchaseInfo.mProductId }
                ?.let { it.callback = callback }
                ?: wrapPurchaseCbList.add(WrapPurchaseCb(purchaseInfo, callback))
    }


    /**
     * Overwrites any earlier batch; the replaced callback is never invoked.
     */
    private fun addQuerysCb(lists: List<PurchaseInfo>, callback: (List<QueryResult>) -> Unit) {
        pendingPurchaseInfos = lists
        queryListCallback = callback
    }

    // 仅用于询价回调
    private fun getWrapQueryCbAndRemove(purchaseInfo: PurchaseInfo): ((Int, String, String, Int) -> Unit)? {
        // Removing the entry means the price callback fires at most once per registration.
        val wrapQueryCb = wrapQueryCbList.find { it.purchaseInfo.mProductId == purchaseInfo.mProductId }
        wrapQueryCb?.let { wrapQueryCbList.remove(wrapQueryCb) }
        return wrapQueryCb?.callback
    }

    // 仅用于购买回调
    private fun getWrapPurchaseCb(purchaseInfo: PurchaseInfo) = wrapPurchaseCbList.find { it.purchaseInfo.mProductId == purchaseInfo.mProductId }

    // 仅用于购买回调
    private fun getWrapPurchaseCbAndRemove(productId: String): WrapPurchaseCb? {
        // Removing before returning means a later event for the same product cannot invoke the
        // same callback again.
        val wrapPurchaseCb = wrapPurchaseCbList.find { it.purchaseInfo.mProductId == productId }
        wrapPurchaseCb?.let { wrapPurchaseCbList.remove(wrapPurchaseCb) }
        return wrapPurchaseCb
    }

    /**
     * Queued callbacks are discarded without being invoked, so callers still waiting receive
     * nothing.
     */
    override fun onDestroy() {
        purchaseList.clear()
        billingRepository?.destroy()
        wrapQueryCbList.clear()
        wrapPurchaseCbList.clear()
        pendingPurchaseInfos = null
        queryListCallback = null
    }

    /**
     * While INITING, the callback only waits, and onBillingClientSetupFinished replays it. On
     * SUCCESS, it is queued and queried at once. On IDLE or FAILED, it gets -1 with empty strings
     * immediately.
     */
    override fun queryDetails(purchaseInfo: PurchaseInfo, callback: (Int, String, String, Int) -> Unit) {
        LiveLog.debug(TAG, "--queryDetails: ${purchaseInfo.mProductId} $initState")
        when (initState) {
            InitState.INITING -> {
                addWrapQueryCb(purchaseInfo, callback)
            }
            InitState.SUCCESS -> {
                addWrapQueryCb(purchaseInfo, callback)
                queryDetailsImpl(purchaseInfo)
            }
            else -> {
                callback.invoke(-1, "", "", 0)
            }
        }
    }

    /**
     * Follows the same state rules as the single query. The failure path returns one -1 result per
     * input, so the result list matches the input list in size and order.
     */
    override fun queryDetails(lists: List<PurchaseInfo>, callback: (List<QueryResult>) -> Unit) {
        LiveLog.debug(TAG, "--queryDetails: $lists $initState")
        when (initState) {
            InitState.INITING -> {
                addQuerysCb(lists, callback)
            }
            InitState.SUCCESS -> {
                addQuerysCb(lists, callback)
                queryDetailsImpl(lists)
            }
            else -> {
                callback.invoke(lists.map { QueryResult(-1, "", "", 0) })
            }
        }
    }

    /**
     * The callback is registered first, so billing events that arrive later can find it by product
     * id.
     */
    override fun onClickPurchase(purchaseInfo: PurchaseInfo, callback: (PurchaseResultCode, String) -> Unit,source: String) {
        this.source = source
        LiveLog.debug(TAG, "--onClickPurchase: ${purchaseInfo.mProductId}")
        addWrapPurchaseCb(purchaseInfo, callback)
        // A non-subscription product already held in purchaseList is re-sent to the server for
        // checking instead of opening a new billing flow.
        if (isPurchased(purchaseInfo)) {
            LiveLog.debug(TAG, "isPurchased: $purchaseInfo")
            LiveLog.debug(TAG, "purchased resume")
            val purchase = purchaseList.findLast { it.skus[0] == purchaseInfo.mProductId }
            // isPurchased has just found a match, so findLast returns non-null here.
            filterGpPurchaseInfo(purchase!!, purchaseInfo, false, false)
            return
        }
        LiveLog.debug(TAG, "launchBillingFlowWithInfo: $purchaseInfo")
        // The outcome arrives later, through UpdateListener.onPurchasesUpdated or
        // onPurchasesFailed.
        billingRepository?.launchBillingFlow(activity, purchaseInfo.type, purchaseInfo.mProductId)
        // The event name and the order of source and product id both depend on the channel.
        if(AppUtils.isViviChannel()){
            mCastBoxEventLogger.logEventWithDetail("vivi_iap_clk",source,purchaseInfo.mProductId)
        }else{
            mCastBoxEventLogger.logEventWithDetail("iap_clk",purchaseInfo.mProductId,source)
        }
    }

    /**
     * Only stores the callback. onPurchasedList invokes it, and a second call made before that
     * replaces the first.
     */
    override fun queryPurchased(callback: (PurchasedList) -> Unit) {
        this.queryPurchasedCallback = callback
    }

    /**
     * True only after setup succeeded, for a non-subscription type, when purchaseList holds a
     * purchase whose first sku is this product. Subscriptions never count here, so clicking one
     * launches the billing flow.
     */
    private fun isPurchased(purchaseInfo: PurchaseInfo) = if (initState == InitState.SUCCESS && purchaseInfo.type != SkuType.SUBS) {
        purchaseList.findLast { it.skus[0] == purchaseInfo.mProductId } != null
    } else {
        false
    }

    /**
     * Queries one product and delivers the result to that product's queued callback, which is
     * removed when invoked.
     */
    private fun queryDetailsImpl(purchaseInfo: PurchaseInfo) {
        billingRepository?.let { billing ->
            val skuIds = Arrays.asList(purchaseInfo.mProductId)
            billing.querySkuDetailsAsync(purchaseInfo.type, skuIds, object : SkuDetailsResponseListener {
                override fun onSkuDetailsResponse(result: BillingResult, skuDetailsList: List<SkuDetails>?) {
                    // Stays empty for in-app products and for subscription periods missing from
                    // subscriptionPeriodMap.
                    var skuPeriod = ""
                    if (result.responseCode != BillingResponseCode.OK) {
                        LiveLog.debug(TAG, "-- Unsuccessful query for type: ${purchaseInfo.type}. Error code: $result")
                    } else if (skuDetailsList != null && skuDetailsList.isNotEmpty()) {

                        for (skuDetails in skuDetailsList) {
                            LiveLog.debug(TAG, "-- Sku details: $skuDetails")
                            if (TextUtils.equals(purchaseInfo.mProductId, skuDetails.sku)) {
                                if (purchaseInfo.type == SkuType.SUBS) {
                                    val tempPeriod = subscriptionPeriodMap[skuDetails.subscriptionPeriod]
                                    if (tempPeriod != null) {
                                        skuPeriod = tempPeriod
                                    }
                                }
                                // Success passes code 0, the formatted price, the period label and
                                // the free-trial length in minutes. The return below skips the
                                // failure callback at the end.
                                getWrapQueryCbAndRemove(purchaseInfo)?.invoke(0,
                                        skuDetails.price,
                                        skuPeriod,
                                        DateTimeUtils.parseDurationMinutes(skuDetails.freeTrialPeriod)
                                )
                                return
                            }
                        }
                    }

                    // Reached on a non-OK response, on an empty or null list, or when no returned
                    // sku matches the product.
                    getWrapQueryCbAndRemove(purchaseInfo)?.invoke(-1, "", "", 0)
                }
            })
        }
    }

    /**
     * Splits the batch by type. The SUBS query starts only inside the INAPP callback, so both
     * lists exist when the results are built.
     */
    private fun queryDetailsImpl(infos: List<PurchaseInfo>) {
        val billing = billingRepository ?: return
        val inappInfos = infos.filter {
            it.type == SkuType.INAPP
        }.map {
            it.mProductId
        }
        val subInfos = infos.filter {
            it.type == SkuType.SUBS
        }.map {
            it.mProductId
        }

        billing.querySkuDetailsAsync(SkuType.INAPP, inappInfos, object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(result: BillingResult, skuList: MutableList<SkuDetails>?) {
                LiveLog.debug(TAG, "-- Sku details: $skuList")

                billingRepository?.querySkuDetailsAsync(SkuType.SUBS, subInfos, object : SkuDetailsResponseListener {
                    override fun onSkuDetailsResponse(subResult: BillingResult, skuSubList: List<SkuDetails>?) {
                        // The && binds tighter than ||, so this fails when either list is null or
                        // when both are empty. For example, in-app [a] with subscriptions [] still
                        // succeeds.
                        if (skuList == null || skuSubList == null || skuList.isEmpty() && skuSubList.isEmpty()) {
                            LiveLog.debug(TAG, "-- Unsuccessful query for type: ${SkuType.SUBS}. Error code: $subResult")
                            queryListCallback?.invoke(infos.map { QueryResult(-1, "", "", 0) })
                            pendingPurchaseInfos = null
                            queryListCallback = null
                        } else {
                            // Merges the subscription details into the in-app list, so one lookup
                            // below searches both types.
                            skuList.addAll(skuSubList)
                            LiveLog.debug(TAG, "-- Sku details: $skuSubList")
                            // Keeps the input order. A product without matching details gets a -1
                            // entry in its place.
                            infos.map { purchaseInfo ->
                                val skuDetails = skuList.firstOrNull {
                                    TextUtils.equals(it.sku, purchaseInfo.mProductId)
                                }
                                // A subscription with an unmapped period, or with no details,
                                // falls back to "" through the elvis.
                                val period = if (purchaseInfo.type == SkuType.SUBS) {
                                    skuDetails?.subscriptionPeriod?.let { subscriptionPeriodMap[it] }
                                } else {
                                    null
                                } ?: ""
                                if (skuDetails != null) {
                                    // Unlike the single query, batch results also carry
                                    // priceAmountMicros and the currency code.
                                    QueryResult(0,
                                            skuDetails.price,
                                            period,
                                            DateTimeUtils.parseDurationMinutes(skuDetails.freeTrialPeriod),
                                            skuDetails.priceAmountMicros,
                                            skuDetails.priceCurrencyCode
                                    )
                                } else {
                                    QueryResult(-1, "", "", 0)
                                }

                            }.let {
                                // The callback and the pending infos are cleared together, so
                                // setup cannot replay a batch that was already answered.
                                queryListCallback?.invoke(it)
                                pendingPurchaseInfos = null
                                queryListCallback = null
                            }
                        }

                    }
                })
            }
        })
    }

    /**
     * Sends one purchase to the server and maps the server code to the caller's callback. isRetry
     * marks the single retry after -3. The isReplenish argument only controls the store refresh
     * for subscriptions, while purchaseInfo.isReplenish controls filtering and consumption.
     */
    private fun filterGpPurchaseInfo(purchase: Purchase, purchaseInfo: PurchaseInfo, isRetry: Boolean, isReplenish: Boolean) {
        // In this channel, an account without a real login makes the method return without
        // invoking any callback.
        if (AppUtils.isCuddleLiteChannel()) {
            val account = mRootStore.account

            if ( !account.isRealLogin) {
                return
            }
        }
        val isSub = TextUtils.equals(purchaseInfo.type, SkuType.SUBS)
        // The pipeline runs in this order: skip step, CHECKING notice on the main thread, server
        // post on io, optional consume, filter, then the result on the main thread.
        Observable.just(purchase)
                .filter {
                    // an acknowledged subscription is only checked again when replenishing
                    !isSub || !purchase.isAcknowledged || purchaseInfo.isReplenish
                }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext {
                    LiveLog.debug(TAG, "-- filterGpPurchaseInfo doOnNext ${it.skus[0]}")
                    // Copies the order id onto the stored PurchaseInfo, which is later read for
                    // purchase tracking. It can be a different object from the purchaseInfo
                    // argument, because the lookup is by product id only.
                    getWrapPurchaseCb(purchaseInfo)?.purchaseInfo?.orderId = it.orderId
                    getWrapPurchaseCb(purchaseInfo)?.callback?.invoke(PurchaseResultCode.CHECKING, "")
                }
                .observeOn(Schedulers.io())
                .flatMap {
                    LiveLog.debug(TAG, "-- filterGpPurchaseInfo Velora server.start")
                    var event = "iap_ret"
                    if(AppUtils.isViviChannel()){
                        event = "vivi_iap_ret"

                        val map = HashMap<String,Any>()
                        val uids = mPreference.uidsJoined
                        map["uids"] = uids
                        map["pid"] =purchaseInfo.mProductId
                        // In this channel, a start event with result 0 is logged before the post.
                        mCastBoxEventLogger.logTimedEventWithParams(event,source?:"unknow",it.orderId,0,map)
                    }
                    // Turns the purchase into a mutable map of request fields, which is then
                    // adjusted by type and promo code.
                    val data = CastBoxPurchase.fromPurchase(it).toMap()
                    val promoCode = purchaseInfo.promoCode
                    if (TextUtils.equals(purchaseInfo.type, SkuType.INAPP)) {
                        //Inapp 没有auto_renewing字段
                        data.remove("auto_renewing")
                    }
                    if (!TextUtils.isEmpty(promoCode)) {
                        data["promo_code"] = promoCode
                    }
                    // The endpoint depends on the type. The server Result is paired with the
                    // purchase so that later steps know which purchase it belongs to.
                    if (isSub) {
                        mDataManager.postSubPurchase(data)
                                .map { result -> Pair<Purchase, Result<*>>(it, result) }
                    } else {
                        mDataManager.postInappPurchase(data)
                                .map { result -> Pair<Purchase, Result<*>>(it, result) }
                    }
                }
                .doOnNext {
                    // A replenish purchase that the server answers with 0 or -4 is handed to
                    // handleConsumablePurchasesAsync, and its outcome arrives in
                    // onConsumeFinished.
                    if (purchaseInfo.isReplenish && (it.second.code == 0 || it.second.code == -4)) {
                        billingRepository?.handleConsumablePurchasesAsync(listOf(it.first))
                    }
                }
                // consumed purchases are reported once their consumption finishes
                .filter { !purchaseInfo.isReplenish || (it.second.code != 0 && it.second.code != -4) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ pair ->
                    LiveLog.debug(TAG, "-- filterGpPurchaseInfo Velora server.end:${pair.first.orderId} ${pair.second}")
                    // Code 0 invokes and removes the caller's callback with OK, then tracks the
                    // purchase.
                    if (pair.second.code == 0) {
                        getWrapPurchaseCbAndRemove(purchaseInfo.mProductId)?.callback?.invoke(PurchaseResultCode.OK, "")

                        LiveLog.debug(TAG, "-- filterGpPurchaseInfo succesed")
                        if(AppUtils.isViviChannel()){
                            adjustEventLogger.trackPurchase("d2vthz", purchaseInfo.price, purchaseInfo.orderId, purchaseInfo.currencyCode)
                        }else{
                            adjustEventLogger.trackPurchase("lr28yc", purchaseInfo.price, purchaseInfo.orderId, purchaseInfo.currencyCode)
                        }

                        facebookLogEvent(purchaseInfo)

                        // A comparison with != true treats null as not yet recharged, so the
                        // first-recharge event fires once and the flag is then stored.
                        if (mPreferencesManager.isUserFirstRecharge != true) {

                            if(AppUtils.isViviChannel()){
//                                首次充值
                                adjustEventLogger.trackEvent("50nhwe")
                            }else{
                                adjustEventLogger.trackEvent("6q1wj3")
                            }
                            mPreferencesManager.isUserFirstRecharge = true
                        }
                        // The purchase store is refreshed only for a subscription checked with the
                        // isReplenish argument set.
                        if (isSub && isReplenish) {
                            mStoreHelepr.purchaseStore.refresh()
                        }
                        // Starts a purchase refresh with a 2-second timeout. No handlers are
                        // attached, so its result and errors are ignored.
                        val refreshPurchasesAction = PurchaseReducer.RefreshPurchasesAction(mDataManager,mPreference)
                        mRootStore.dispatch(refreshPurchasesAction)
                                .timeout(2,TimeUnit.SECONDS)
                                .subscribeOn(Schedulers.io())
                                .subscribe()
                    } else if (pair.second.code == -4) {
                        // On -4, the newest entry with this token is dropped from purchaseList,
                        // and no caller callback runs in this branch.
                        purchaseList.findLast { it.purchaseToken == pair.first.purchaseToken }?.let {
                            purchaseList.remove(it)
                        }
                    } else {
                        LiveLog.debug(TAG, "-- filterGpPurchaseInfo failed.")
                        // The first -3 schedules one more attempt after 1 second on the main
                        // thread with isRetry set to true. A second -3 falls through to the error
                        // branch.
                        if (pair.second.code == -3 && !isRetry) {
                            LiveLog.debug(TAG, "-- filterGpPurchaseInfo retry.")
                            Observable.timer(1, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({
                                        filterGpPurchaseInfo(purchase, purchaseInfo, true,false)
                                    }, {})
                        } else {
                            getWrapPurchaseCbAndRemove(purchaseInfo.mProductId)?.callback?.invoke(PurchaseResultCode.CHECKING_ERROR, pair.second.msg)

                            // Shifts the server code by 10 for logging. For example, -3 becomes
                            // -13 and 2 becomes -8.
                            val errorCode = pair.second.code - 10

                            var event = "iap_ret"
                            if (AppUtils.isViviChannel()) {
                                event = "vivi_iap_ret"
                                val map = HashMap<String, Any>()
                                val uids = mPreference.uidsJoined
                                map["uids"] = uids
                                map["pid"] = purchaseInfo.mProductId
                                mCastBoxEventLogger.logTimedEventWithParams(event, source ?: "unknow", pair.first.orderId, errorCode.toLong(), map)

                            }else{
                                mCastBoxEventLogger.logTimedEvent(event, purchaseInfo.mProductId, pair.first.orderId, errorCode.toLong())
                            }
                        }
                    }
                }, {
                    // A stream error, such as a failed request, reports CHECKING_ERROR with the
                    // error message and logs result -100 with no order id.
                    LiveLog.debug(TAG, "-- filterGpPurchaseInfo failure.", it)
                    getWrapPurchaseCbAndRemove(purchaseInfo.mProductId)?.callback?.invoke(PurchaseResultCode.CHECKING_ERROR, it.message.toString())
                    var event = "iap_ret"
                    if (AppUtils.isViviChannel()) {
                        event = "vivi_iap_ret"
                        val map = HashMap<String, Any>()
                        val uids = mPreference.uidsJoined
                        map["uids"] = uids
                        map["pid"] = purchaseInfo.mProductId
                        mCastBoxEventLogger.logTimedEventWithParams(event, source ?: "unknow", "", -100, map)

                    } else {
                        mCastBoxEventLogger.logTimedEvent(event, purchaseInfo.mProductId, "", -100)

                    }
                })
    }


    /**
     * The price is treated as micros, so 4990000 becomes 4.99. Any exception, for example from
     * Currency.getInstance with an unknown code, is caught, so this logging cannot interrupt the
     * purchase flow.
     */
    fun facebookLogEvent(purchaseInfo:PurchaseInfo?){
        if (!::activity.isInitialized) return
        purchaseInfo?.let {
            try {
                val logger: AppEventsLogger = AppEventsLogger.newLogger(activity)
                val params = Bundle()
                params.putString("fb_content_type", "product")
                params.putString("fb_content", JsonCodec.GsonFactory.get().toJson(it))
                val price = BigDecimal(purchaseInfo.price / 1000000.0)
                logger.logPurchase(price, Currency.getInstance(purchaseInfo.currencyCode) , params)
            }catch (e:Exception){

            }
        }
    }

    private inner class UpdateListener : BillingRepository.BillingUpdatesListener {
        override fun onBillingClientSetupError(errorCode: Int) {
            LiveLog.debug(TAG, "-- onBillingClientSetupError $errorCode")
            mCastBoxEventLogger.logTimedEvent("vivi_gp_init_ret", "", errorCode.toString(), 1)
            // Callbacks already queued are left as they are, and later queries fail immediately.
            initState = InitState.FAILED
        }

        override fun onBillingClientSetupFinished() {
            LiveLog.debug(TAG, "-- onBillingClientSetupFinished")

            mCastBoxEventLogger.logTimedEvent("vivi_gp_init_ret", "", "", 0)
            // When there is no repository, the state stays INITING and nothing is replayed.
            if (billingRepository == null) {
                return
            }
            initState = InitState.SUCCESS
            // Iterates over a snapshot, because entries leave wrapQueryCbList as their results are
            // delivered.
            val infoList = wrapQueryCbList.toList()
            infoList.forEach {
                queryDetailsImpl(it.purchaseInfo)
            }
            // The batch is replayed only when both the pending infos and their callback are
            // present.
            pendingPurchaseInfos?.takeIf { queryListCallback != null }?.let {
                queryDetailsImpl(it)
            }
        }

        override fun onConsumeFinished(token: String, result: Int) {
            LiveLog.debug(TAG, "-- Consumption finished. Purchase result: $result,token: $token")
            // Finds the consumed purchase by token; an unknown token ends the method without any
            // callback.
            val purchase = purchaseList.findLast {
                it.purchaseToken == token
            } ?: return
            // The callback is looked up by the purchase's first sku. Its PurchaseInfo holds the
            // order id set during checking, which the tracking below uses.
            val wrapPurchaseCb = getWrapPurchaseCbAndRemove(purchase.skus[0])
             LiveLog.debug(TAG, "-- onConsumeFinished $purchase")
            // Both branches re-query purchases after reporting, so purchaseList is refreshed from
            // billing.
            if (result == BillingResponseCode.OK) {
                wrapPurchaseCb?.callback?.invoke(PurchaseResultCode.OK, "result : $result")
                if(AppUtils.isViviChannel()){
                    adjustEventLogger.trackPurchase("d2vthz", wrapPurchaseCb?.purchaseInfo?.price, wrapPurchaseCb?.purchaseInfo?.orderId, wrapPurchaseCb?.purchaseInfo?.currencyCode)
                }else{
                    adjustEventLogger.trackPurchase("lr28yc", wrapPurchaseCb?.purchaseInfo?.price, wrapPurchaseCb?.purchaseInfo?.orderId, wrapPurchaseCb?.purchaseInfo?.currencyCode)
                }

                facebookLogEvent(wrapPurchaseCb?.purchaseInfo)

                if (mPreferencesManager.isUserFirstRecharge != true) {

                    if(AppUtils.isViviChannel()) {
                        adjustEventLogger.trackEvent("50nhwe")
                    }else{
                    //                                首次充值
                        adjustEventLogger.trackEvent("6q1wj3")

                    }
                    mPreferencesManager.isUserFirstRecharge = true
                }


                billingRepository?.queryPurchasesAsync()
            } else {
                wrapPurchaseCb?.callback?.invoke(PurchaseResultCode.FAILED, "result : $result")
                billingRepository?.queryPurchasesAsync()
            }

            // Removed last, so the lookups above can still find the purchase.
            purchaseList.remove(purchase)
        }

        override fun onPurchasesUpdated(purchases: List<Purchase>) {
            LiveLog.debug(TAG, "-- Purchases updated. ${purchases.size}")
            purchases.forEachIndexed { index, purchase ->
                LiveLog.debug(TAG, "-- Purchases updated. index : $index  ${purchase.skus[0]} ${purchase.purchaseToken}")
            }

            // An empty update fails every waiting purchase callback and clears the stored
            // purchases.
            if (purchases.isEmpty()) {
                purchaseList.clear()
                val infoList = wrapPurchaseCbList.toList()
                infoList.forEach {
                    val wrapPurchaseCb = getWrapPurchaseCbAndRemove(it.purchaseInfo.mProductId)
                    wrapPurchaseCb?.callback?.invoke(PurchaseResultCode.FAILED, "purchaseList is empty")
                }
                return
            }

            purchaseList.clear()
            purchaseList.addAll(purchases)

            // Purchases with no waiting callback are checked using a PurchaseInfo built from their
            // sku, with no caller to notify.
            purchaseList.filter { purchase ->
                // purchases without a waiting purchase callback
                null == wrapPurchaseCbList.find {
                    it.purchaseInfo.mProductId == purchase.skus[0]
                }
            }.forEach {
                val purchaseInfo = PurchaseInfo.fromSku(it.skus[0])
                filterGpPurchaseInfo(it, purchaseInfo, false,false)
            }

            // Each waiting callback has the newest purchase for its product checked. Callbacks
            // with no matching purchase keep waiting.
            val infoList = wrapPurchaseCbList.toList()
            infoList.forEach {
                val purchaseInfo = it.purchaseInfo
                val p  = purchaseList.findLast { purchase ->
                    purchase.skus[0] == purchaseInfo.mProductId
                }
                if (p != null) {
                    filterGpPurchaseInfo(p, purchaseInfo,false, false)
                }
            }
        }

        override fun onPurchasesFailed(resultCode: Int) {

            LiveLog.debug(TAG, "-- Report purchase failure: $resultCode")

            // The failure is logged once, using the first waiting product. Every waiting callback
            // is then failed below.
            if(wrapPurchaseCbList.isNotEmpty()){


                var event = "iap_ret"
                val productId = wrapPurchaseCbList.first().purchaseInfo.mProductId
                if(AppUtils.isViviChannel()){
                    event = "vivi_iap_ret"

                    val map = HashMap<String,Any>()
                    val uids = mPreference.uidsJoined
                    map["uids"] = uids
                    map["pid"] = productId
                    mCastBoxEventLogger.logTimedEventWithParams(event,source?:"unknow","",resultCode.toLong(),map)


                }else{
                    mCastBoxEventLogger.logTimedEvent(event,productId,"",resultCode.toLong())
                }
            }

            val infoList = wrapPurchaseCbList.toList()
            infoList.forEach { it ->
                val wrapPurchaseCb = getWrapPurchaseCbAndRemove(it.purchaseInfo.mProductId)
                wrapPurchaseCb?.callback?.invoke(PurchaseResultCode.FAILED, "purchases failed: $resultCode")
            }
        }


        /**
         * Every purchase returned by the purchase query is checked with isReplenish set to true
         * and collected. A null set still delivers an empty PurchasedList to the waiting callback.
         */
        override fun onPurchasedList(result: HashSet<Purchase>?) {

            val purchases = ArrayList<PurchasedData>()

            result?.forEach {
                filterGpPurchaseInfo(it, PurchaseInfo.fromBillingPurchase(it),false, true)
                val purchaseData = PurchasedData(it.orderId, it.packageName, it.skus[0],
                        it.purchaseTime, it.purchaseState, it.purchaseToken,
                        it.isAutoRenewing, it.isAcknowledged)
                purchases.add(purchaseData)
            }
            queryPurchasedCallback?.let {
                it.invoke(PurchasedList(purchases))
                queryPurchasedCallback = null
            }
        }
    }
}
