/*
 * Wraps a Google Play Billing client in a process-wide singleton that connects to the store, reads
 * owned purchases, launches purchases, and acknowledges and consumes them, reporting outcomes
 * through one BillingUpdatesListener. startDataSourceConnections must run first, because it builds
 * the client that the other store calls use. The client's setup, disconnect and purchase-update
 * callbacks then come back into this object. Owned and newly bought purchases both pass through
 * processPurchases, which filters them on an RxJava io thread, acknowledges non-consumables there
 * and hands purchased items to the listener on the main thread.
 */
package live.stream.audio.voice.chat.cuddle.engine.iap

import android.app.Activity
import android.content.Context
import com.android.billingclient.api.AcknowledgePurchaseParams
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import fm.castbox.live.model.log.LiveLog
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

/**
 * Serves as both the client's purchase listener and its connection-state listener, so store
 * callbacks land in onPurchasesUpdated, onBillingSetupFinished and onBillingServiceDisconnected
 * below.
 */
class BillingRepository private constructor(
    private val context: Context
) : PurchasesUpdatedListener,
    BillingClientStateListener {

    /**
     * Assigned only in instantiateAndConnectToPlayBillingService. Any method that reads it before
     * startDataSourceConnections has run, destroy included, throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var playStoreBillingClient: BillingClient




    companion object {
        /**
         * Volatile, so a repository created by one thread is fully visible to threads that read it
         * outside the lock.
         */
        @Volatile
        private var INSTANCE: BillingRepository? = null

        /**
         * Double-checked locking: the second null check inside synchronized stops two racing
         * threads from each building a repository. Only the first caller's context is kept, and
         * later contexts are ignored.
         */
        fun getInstance(context: Context) =
            INSTANCE ?: synchronized(this) {
                INSTANCE ?: BillingRepository(context).also { INSTANCE = it }
            }
    }

    // 向外暴露的通知接口
    private var billingUpdatesListener: BillingUpdatesListener? = null

    /**
     * Each call builds a new client and starts connecting. A listener only hears the setup result
     * if setBillingUpdatesListener was called before the connection finished.
     */
    fun startDataSourceConnections() {
        LiveLog.debug("GoogleIapApi","Billing startDataSourceConnections")
        instantiateAndConnectToPlayBillingService()
    }

    /**
     * Only a ready client is disconnected, and a client that is still connecting is left as it is.
     */
    private fun endDataSourceConnections() {
        if (playStoreBillingClient != null && playStoreBillingClient.isReady) {
            playStoreBillingClient.endConnection()
            LiveLog.debug("GoogleIapApi","Billing startDataSourceConnections")
        }
    }

    fun destroy(){
        endDataSourceConnections()
    }

    /**
     * Builds the [BillingClient] with this repository as its purchases listener and connects it.
     */
    private fun instantiateAndConnectToPlayBillingService() {
        // Because pending purchases are enabled, they can arrive with state PENDING, and
        // processPurchases only logs them.
        playStoreBillingClient = BillingClient.newBuilder(context)
            .enablePendingPurchases()
            .setListener(this)
            .build()

        connectToPlayBillingService()
    }

    /**
     * Connect to the Google Play Billing system.
     *
     * @return true if a connection attempt was started
     */
    private fun connectToPlayBillingService(): Boolean {
        LiveLog.debug("GoogleIapApi","Billing connectToPlayBillingService")
        // Skips startConnection when the client is already ready, so a second call leaves a live
        // connection alone. The outcome of a started attempt arrives in onBillingSetupFinished.
        if (!playStoreBillingClient.isReady) {
            playStoreBillingClient.startConnection(this)
            return true
        }
        return false
    }

    /**
     * 连接Google Play服务
     * Called by BillingClient when the BillingClient is setup (successfully or otherwise).
     *
     * On success this queries all owned purchases.
     *
     * @param billingResult BillingResult to determine if the [BillingClient] is ready or not.
     */
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        // Every non-OK code, BILLING_UNAVAILABLE included, reaches the listener as
        // onBillingClientSetupError with the raw code. The two error branches differ only in their
        // log text.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                LiveLog.debug("GoogleIapApi","Billing onBillingSetupFinished successfully")
                // The billing client is ready. You can query purchases here.
                billingUpdatesListener?.onBillingClientSetupFinished()
                // Passing true makes this startup query also report subscription purchases through
                // onPurchasedList.
                queryPurchasesAsync(true)
            }
            BillingClient.BillingResponseCode.BILLING_UNAVAILABLE ->{
                LiveLog.debug("GoogleIapApi","Billing onBillingSetupFinished BILLING_UNAVAILABLE"+billingResult.debugMessage)
                billingUpdatesListener?.onBillingClientSetupError(billingResult.responseCode)
            }
            else -> {
                LiveLog.debug("GoogleIapApi","Billing onBillingSetupFinished do nothing"+billingResult.debugMessage)
                billingUpdatesListener?.onBillingClientSetupError(billingResult.responseCode)
            }
        }
    }

    /**
     * Reconnects when the connection to the billing service is lost.
     */
    override fun onBillingServiceDisconnected() {
        LiveLog.debug("GoogleIapApi","Billing onBillingServiceDisconnected")
        // Each loss triggers one new connection attempt. Its outcome comes back to
        // onBillingSetupFinished, which re-reads owned purchases on success.
        connectToPlayBillingService()
    }

    /**
     * 查询用户已经拥有的商品
     * Query Google Play Billing for existing purchases.
     */
    fun queryPurchasesAsync(isPurchased: Boolean = false) {
        // queryPurchases returns its result directly, so this method runs on the caller's thread.
        // Only processPurchases moves work to the background.
        LiveLog.debug("GoogleIapApi","Billing queryPurchasesAsync called")

        // inapp and subs
        val purchases = HashSet<Purchase>()
        // subs only
        val purchasesList = HashSet<Purchase>()

        // Both collections are HashSets, so a purchase returned twice is counted once. Example: 2
        // in-app purchases and 1 subscription give purchases 3 items and purchasesList 1.
        var result = playStoreBillingClient.queryPurchases(BillingClient.SkuType.INAPP)
        LiveLog.debug("GoogleIapApi","Billing queryPurchasesAsync INAPP results: ${result?.purchasesList?.size}")
        result?.purchasesList?.apply {
            purchases.addAll(this)
        }

        // If subscriptions are unsupported or the service is disconnected, only in-app purchases
        // are processed and purchasesList stays empty.
        if (isSubscriptionSupported()) {
            result = playStoreBillingClient.queryPurchases(BillingClient.SkuType.SUBS)

            result?.purchasesList?.apply {
                purchases.addAll(this)
                purchasesList.addAll(this)
            }

            LiveLog.debug("GoogleIapApi","Billing queryPurchasesAsync SUBS results: ${result?.purchasesList}")

        }
        processPurchases(purchases)

        // onPurchasedList gets every subscription purchase whatever its state. It can be called
        // before processPurchases has finished its background filtering.
        if (isPurchased){
            LiveLog.debug("GoogleIapApi","Billing queryPurchasesAsync SUBS onPurchasedList: ${result?.purchasesList}")

            billingUpdatesListener?.onPurchasedList(purchasesList)
        }
    }

    /**
     * Keeps the purchased items, logs the pending ones and acknowledges the non-consumables
     * in the background, then hands the purchased items to the listener on the main thread.
     *
     * @param purchasesResult the purchases to process.
     */
    private fun processPurchases(purchasesResult: Set<Purchase>) {
        LiveLog.debug("GoogleIapApi","Billing processPurchases called")
        // just(true) only starts the chain. The first observeOn moves the map onto an io thread,
        // and the second brings the result back to the main thread for the listener.
        Observable.just(true)
            .observeOn(Schedulers.io())
            .map(Function<Boolean, HashSet<Purchase>> {
                val newBatch = HashSet<Purchase>(purchasesResult.size)
                LiveLog.debug("GoogleIapApi","Billing processPurchases newBatch content $purchasesResult")

                // Only PURCHASED items are kept. PENDING ones are logged and dropped, and any
                // other state is dropped silently.
                purchasesResult.forEach{
                    when(it.purchaseState){
                        Purchase.PurchaseState.PURCHASED ->{
                            newBatch.add(it)
                        }
                        Purchase.PurchaseState.PENDING ->{
                            LiveLog.debug("GoogleIapApi","Billing Received a pending purchase of SKU: ${it.skus[0]}")
                        }
                    }
                }

                if (newBatch.isNotEmpty()) {
                    // split into consumables ("coin" skus) and non-consumables
                    val (con, nonCon) = with(newBatch) { this.partition { it.skus[0].contains("coin") } }
                    LiveLog.debug("GoogleIapApi","Billing processPurchases consumables content $con")
                    LiveLog.debug("GoogleIapApi","Billing processPurchases non-consumables content $nonCon")
                    // Acknowledgements start from the io thread and finish asynchronously, and the
                    // batch is returned without waiting for them.
                    acknowledgeNonConsumablePurchasesAsync(nonCon)
                }

                newBatch
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<HashSet<Purchase>> {
                // An empty batch, for example when every purchase was pending, produces no
                // listener call. Otherwise both consumables and non-consumables are delivered
                // together.
                if (it.isEmpty()) return@Consumer
                billingUpdatesListener?.onPurchasesUpdated(it.toList())
            }, Consumer<Throwable> { it.printStackTrace() })
    }

    /**
     * 消耗品购买后的消耗
     * Consumes each of the given purchases and reports every successful consumption to the listener.
     */
    fun handleConsumablePurchasesAsync(consumables: List<Purchase>) {
        LiveLog.debug("GoogleIapApi","Billing handleConsumablePurchasesAsync called")
        // Each purchase gets its own consumeAsync request, and each result reports separately.
        consumables.forEach {
            LiveLog.debug("GoogleIapApi","Billing handleConsumablePurchasesAsync foreach it is $it")

            val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(it.purchaseToken).build()

            playStoreBillingClient.consumeAsync(
                    consumeParams,
                    object : ConsumeResponseListener {
                        override fun onConsumeResponse(
                                billingResult: BillingResult,
                                purchaseToken: String
                        ) {
                            // Only successful consumptions reach the listener through
                            // onConsumeFinished. Failures are only logged, so the listener hears
                            // nothing for those tokens.
                            when (billingResult.responseCode) {
                                BillingClient.BillingResponseCode.OK -> {
                                    billingUpdatesListener?.onConsumeFinished(purchaseToken,billingResult.responseCode)
                                }
                                else -> {
                                    LiveLog.debug("GoogleIapApi",billingResult.debugMessage)
                                }
                            }
                        }
                    })
        }
    }

    private fun acknowledgeNonConsumablePurchasesAsync(nonConsumables: List<Purchase>) {
        LiveLog.debug("GoogleIapApi","Billing acknowledgeNonConsumablePurchasesAsync called")

        // Purchases that are already acknowledged are skipped, so reprocessing the same owned
        // purchases on every query sends no repeat acknowledgement.
        nonConsumables.forEach { sub ->
            if (sub.isAcknowledged == false) {
                        playStoreBillingClient.acknowledgePurchase(
                                AcknowledgePurchaseParams.newBuilder().setPurchaseToken(sub.purchaseToken).build()
                        ) { billingResult ->
                            when (billingResult.responseCode) {
                                // A successful acknowledgement is not reported to the listener,
                                // and failures are only logged.
                                BillingClient.BillingResponseCode.OK -> {
                                }
                                else -> {
                                    LiveLog.debug("GoogleIapApi","Billing acknowledgeNonConsumablePurchasesAsync response is ${billingResult.debugMessage}")
                                }
                            }
                        }

            }
        }
    }

    /**
     * Checks whether subscriptions are supported; reconnects when the service is disconnected.
     *
     * If this function returns true, SUBS purchases are queried as well.
     */
    private fun isSubscriptionSupported(): Boolean {
        val billingResult =
                playStoreBillingClient.isFeatureSupported(BillingClient.FeatureType.SUBSCRIPTIONS)

        var succeeded = false
        when (billingResult.responseCode) {
            // A disconnected service starts a reconnect but still returns false, so that query
            // skips subscription purchases.
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> connectToPlayBillingService()
            BillingClient.BillingResponseCode.OK -> succeeded = true
            else ->
                LiveLog.debug("GoogleIapApi","isSubscriptionSupported() error: ${billingResult.debugMessage}")
        }
        return succeeded
    }

    /**
     * 根据给定的sku类别和sku id获取sku商品明细
     *
     * @param skuType SkuType.INAPP or SkuType.SUBS for productId type.
     * @param listener [SkuDetailsResponseListener] that receives the queried SkuDetails.
     */
    fun querySkuDetailsAsync(
        skuType: String,
        skuList: List<String>,
        listener: SkuDetailsResponseListener
    ) {
        // Results and errors go straight to the caller's listener, and this repository does not
        // inspect them.
        val params = SkuDetailsParams.newBuilder().setSkusList(skuList).setType(skuType).build()
        LiveLog.debug("GoogleIapApi","Billing querySkuDetailsAsync for $skuType")
        playStoreBillingClient.querySkuDetailsAsync(params, listener)
    }

    /**
     * 根据给定的sku类别和sku id启动购买流程
     * Launching the billing flow.
     *
     * Launching the UI to make a paymentRequest for a SKU, will open the in-app billing
     * purchase screen.
     *
     * @param activity is an activity reference from the calling Activity.
     * @param skuId is the sku id (or product id) which has been clicked.
     */
    fun launchBillingFlow(activity: Activity, skuType:String,skuId: String) {
        // Looks up the single sku first, because the purchase flow needs its SkuDetails rather
        // than just the id.
        querySkuDetailsAsync(skuType,listOf(skuId), object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(
                billingResult: BillingResult,
                skuDetailsList: MutableList<SkuDetails>?
            ) {
                // A null list reports onPurchasesFailed with the lookup's code. An empty list,
                // such as for an unknown sku with an OK result, ends silently with no listener
                // call.
                if (skuDetailsList != null){
                    if (skuDetailsList.size>0)
                        launchBillingFlow(activity,skuDetailsList[0])
                } else {
                    // no details (the store is unavailable): the purchase fails
                    billingUpdatesListener?.onPurchasesFailed(billingResult.responseCode)
                }
            }
        })
    }

    private fun launchBillingFlow(activity: Activity, skuDetails: SkuDetails) {
        getOldSku(skuDetails.sku)
        val purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails)
                .build()
        // The purchase outcome is not returned here; it arrives later in onPurchasesUpdated.
        playStoreBillingClient.launchBillingFlow(activity, purchaseParams)
    }

    /**
     * 该商品的前序版本不做查询，总是返回null
     */
    private fun getOldSku(sku: String):String? {
        return null
    }

    override fun onPurchasesUpdated(
        billingResult: BillingResult,
        purchases: List<Purchase>?
    ) {
        LiveLog.debug("GoogleIapApi","Billing onPurchasesUpdated billingResult.responseCode:${billingResult.responseCode}")

        // Codes such as USER_CANCELED or ERROR fall to the else branch and reach
        // onPurchasesFailed.
        when (billingResult.responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // A null list does nothing. Null entries are removed, and duplicates collapse in
                // the set before processPurchases runs.
                purchases?.
                // 过滤内容为空的记录
                filterNotNull()?.
                // the purchased ones go to the listener, which has the server check them before
                // they are consumed
                toSet()?.run(::processPurchases)
            }
            BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                // The purchase that triggered this code is not retried; only the connection is
                // restarted.
                connectToPlayBillingService()
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> {
                LiveLog.debug("GoogleIapApi","Billing ${billingResult.debugMessage}")
                // Re-reads owned purchases with isPurchased false. The owned item goes through
                // processPurchases to onPurchasesUpdated, but onPurchasedList is not called.
                queryPurchasesAsync()
            }
            else -> {
                LiveLog.debug("GoogleIapApi","Billing ${billingResult.debugMessage}")
                billingUpdatesListener?.onPurchasesFailed(billingResult.responseCode)
            }
        }
    }

    fun setBillingUpdatesListener(listener: BillingUpdatesListener) {
        // Replaces any previous listener. Callbacks that fire while no listener is set are dropped
        // by the safe calls.
        billingUpdatesListener = listener
    }



    interface BillingUpdatesListener {
        fun onBillingClientSetupFinished()
        fun onBillingClientSetupError(errorCode: Int)
        /**
         * Receives only subscription purchases, in any purchase state, from
         * queryPurchasesAsync(true). The set is empty when subscriptions are unsupported.
         */
        fun onPurchasedList(set: HashSet<Purchase>?)
        /**
         * Gets only PURCHASED items, on the main thread, and never an empty list.
         */
        fun onPurchasesUpdated(purchases: List<Purchase>)
        fun onPurchasesFailed(resultCode: Int)
        /**
         * Called once for each token that is consumed successfully.
         */
        fun onConsumeFinished(token: String, result: Int)
    }


}
