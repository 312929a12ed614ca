/*
 * Shows the coin purchase screen: the balance comes from the root store, and the coin products
 * come from LiveDataManager with prices added by PaymentHelper. loadData rebuilds the shared data
 * list with one CoinEntity(1, …) per product and a trailing CoinEntity(3), then calls
 * getCheckInData. That step compares the last video check-in date with the adjusted current time.
 * It either hands the list straight to the adapter or first calls initHeaderView, which inserts a
 * CoinEntity(2, …) reward row at index 0. coinBalance follows the store's balance and is also
 * raised locally after a successful video sign-in.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin

import android.os.Bundle
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.android.billingclient.api.BillingClient
import com.blankj.utilcode.util.TimeUtils
import com.kennyc.view.MultiStateView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import java.util.Date
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_get_coin.*
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceState
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.DataManager
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.local.PreferencesManager
import live.stream.audio.voice.chat.cuddle.injection.component.ActivityComponent
import live.stream.audio.voice.chat.cuddle.ui.base.KtBaseActivity
import live.stream.audio.voice.chat.cuddle.ui.base.lifecycleSubscribe
import live.stream.audio.voice.chat.cuddle.ui.coin.ChargeDetail
import live.stream.audio.voice.chat.cuddle.ui.widget.recyclerview.WrapGridLayoutManager
import live.stream.audio.voice.chat.cuddle.util.DateTimeUtils
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.vivi.level.SchedulerProvider

class GetCoinActivity : KtBaseActivity() {
    @Inject
    lateinit var mDataManager: DataManager
    @Inject
    lateinit var mMyGetCoinAdapter: GetCoinAdapter
    @Inject
    lateinit var mPreferencesManager: PreferencesManager
    @Inject
    lateinit var mClickUtil: ClickThrottle
    @Inject
    lateinit var mLiveDataManager: LiveDataManager
    @Inject
    lateinit var mPaymentHelper: PaymentHelper
    /**
     * Copy of the displayed balance, written by the store subscription and added to in the sign-in
     * success callback.
     */
    var coinBalance= 0
    /**
     * Passed on to the adapter in onCreate, so it must be set before onCreate runs.
     */
    @JvmField @Autowired
    var source: String =""
    /**
     * Rows handed to the adapter; cleared and refilled on every successful product load, so
     * repeated refreshes do not stack rows.
     */
    var data = ArrayList<CoinEntity>()

    override fun injectActivity(component: ActivityComponent) {
        component.inject(this)
    }
    override fun layoutResId(): Int {
        return R.layout.activity_get_coin
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        tvTitle.text=getString(R.string.get_coin)
        ivBack.setOnClickListener {
            finish()
        }
        swipeRefreshLayout.setColorSchemeResources(R.color.theme_app_color)
        swipeRefreshLayout.setOnRefreshListener {
           loadData()
        }
        swipeRefreshLayout.isRefreshing=false

        // The !! throws if the MultiStateView has no error view; tapping its content shows the
        // loading state and retries the whole load.
        multiStateView.getView(MultiStateView.VIEW_STATE_ERROR)!!.findViewById<LinearLayout>(R.id.llErrorContent).setOnClickListener {
            multiStateView.viewState=MultiStateView.VIEW_STATE_LOADING
            loadData()
        }

        multiStateView.viewState=MultiStateView.VIEW_STATE_LOADING

        // The helper is initialised before the adapter receives it, and it is released in
        // onDestroy.
        mPaymentHelper.init(this)
        mMyGetCoinAdapter.mPaymentHelper=mPaymentHelper
        mMyGetCoinAdapter.source=source
        recyclerView.adapter=mMyGetCoinAdapter
        // Two columns, so product cells sit in pairs while rows whose span lookup returns 2 fill a
        // full row.
        val layoutManager = WrapGridLayoutManager(this,2)
        layoutManager.setSpanSizeLookup(object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // item type 3 takes the full row
                return if (mMyGetCoinAdapter.getItemViewType(position) == 3) 2 else 1
            }
        })

        recyclerView.layoutManager=layoutManager

        mRootStore.observeSessionState()
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe( Consumer<LiveBalanceState> {
                    // A null state is skipped, so the balance keeps its last shown value.
                    if(it.getState()==null)return@Consumer
                    coinBalance=it.getState()!!.coinBalance
                    tvCoinBalance.text=it.getState()!!.coinBalance.toString()

                }, Consumer<Throwable> { it.printStackTrace() })
        loadData()
    }
    override fun onDestroy() {
        // The payment helper is released before the base class tears the activity down.
        mPaymentHelper.onDestroy()

        super.onDestroy()
    }
    private fun loadData(){
        // Fire-and-forget refresh; the new balance arrives through the observeSessionState
        // subscription set up in onCreate.
        mRootStore.dispatch(LiveBalanceStateReducer.RefreshAction(mLiveDataManager)).subscribe()

        // The spinner is stopped after 2000 ms whatever the state of the requests; the ?. covers a
        // view that is no longer present.
        swipeRefreshLayout.postDelayed({
            swipeRefreshLayout?.let {
                it.isRefreshing=false
            }
        }, 2000)
        val getCoinProducts = mLiveDataManager.getLiveCoinProducts()
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        lifecycleSubscribe(
                getCoinProducts,
                {
                    // Each listed item must carry a non-null product, or the !! throws; its
                    // product_id and price seed the PurchaseInfo.
                    val coinDetails = it.data.lists.map { ChargeDetail(
                            it,
                            PurchaseInfo(
                                    it.product!!.product_id,
                                    it.product!!.price,
                                    it.internal_product_id,
                                    BillingClient.SkuType.INAPP,
                                    true
                            )
                    )
                    }

                    // The query is asynchronous and its callback indexes purchases by the position
                    // of each detail, so it relies on results coming back in the same order and
                    // count as the request.
                    mPaymentHelper.queryDetails(coinDetails.map { it.getPurchaseInfo() }) { purchases ->
                        coinDetails.forEachIndexed { i, detail ->
                            detail.mQueryResult=purchases[i]
                            detail.getPurchaseInfo().currencyCode = purchases[i].priceCurrencyCode
                            // Price is replaced by priceAmountMicros, e.g. a 0.99 price becomes
                            // 990000.
                            detail.getPurchaseInfo().price = purchases[i].priceAmountMicros
                        }
                        mMyGetCoinAdapter.notifyDataSetChanged()
                    }

                    // Filled before the billing callback returns; the ChargeDetail objects are
                    // shared, so the later notifyDataSetChanged shows the updated prices.
                    data.clear()
                    data.addAll(coinDetails.map {
                        CoinEntity(1,it)
                    })
                    data.add(CoinEntity(3))
                    // Only runs on success, so the list reaches the adapter only through
                    // getCheckInData.
                    getCheckInData()
                },
                {
                    multiStateView?.viewState=MultiStateView.VIEW_STATE_ERROR
                }
        )
    }
    private fun getCheckInData(){
        // take(1) reads the current user snapshot once per load.
        val observable = mRootStore.observeFirestoreUser()
                .take(1)
                .compose(bindToLifecycle())
                .compose(SchedulerProvider.observerIOMain())
        lifecycleSubscribe(
                observable,
                {
                    // A user with no recorded video check-ins always gets the header row.
                    if(it.firestoreUserDocument?.checkInVideoDates.isNullOrEmpty()){
                        timber.log.Timber.d("checkInVideoDates 为空" )
                        initHeaderView()
                    }else{
                        // Reads the user from the store again rather than from it; the last entry
                        // is taken as the latest date and must be in yyyyMMdd form.
                        val str = mRootStore.getFirestoreUser()?.firestoreUserDocument?.checkInVideoDates!!.last()
                        timber.log.Timber.d("checkInVideoDates last str=%s", str)
                        val disTime =mRootStore.mediaState

                        val time = (disTime?.startTime?:0L)
                        // Subtracts the media start time from now; with no media state the start
                        // time is 0, so curTS is simply now. Example: now 1,000,000 and startTime
                        // 400 gives 999,600.
                        val curTS = System.currentTimeMillis() - time

                        timber.log.Timber.d("---------校准时间=%s", TimeUtils.
                                millis2String(curTS, "yyyyMMdd"))
                        // the header is shown unless the last video check-in falls on today's calibrated date
                        if (!DateTimeUtils.isSameDay(Date(curTS), Date(TimeUtils.string2Millis(str, "yyyyMMdd")))) {
                                initHeaderView()
                        } else {
                            mMyGetCoinAdapter.setNewData(data)
                            multiStateView.viewState=MultiStateView.VIEW_STATE_CONTENT
                        }
                    }


                },  {
                    // If the user lookup fails, the list is shown without a header.
                    mMyGetCoinAdapter.setNewData(data)
                    multiStateView.viewState=MultiStateView.VIEW_STATE_CONTENT
                }
        )


    }
    private fun initHeaderView() {

        val firestoreSettings = mRootStore.firestoreSettings
        // The header is added only when this reward list is non-empty, and only its first entry is
        // used.
        val checkInVideoReward = firestoreSettings?.checkInVideoReward
        if(!checkInVideoReward.isNullOrEmpty()){
            // Inserted at index 0 so the header leads the products and the trailing row.
            data.add(0, CoinEntity(2, checkInVideoReward[0]))

            // Each tap on the header calls videoCoinSign; failures are ignored.
            mMyGetCoinAdapter.headClick = {

                val observable = mLiveDataManager.videoCoinSign()
                        .compose(bindToLifecycle())
                        .compose(SchedulerProvider.observerIOMain())
                lifecycleSubscribe(
                        observable,
                        {
                            // Code 0 means success. The reward is added locally, e.g. a balance of
                            // 120 with a reward of 10 shows 130, without waiting for a store
                            // refresh.
                            if( it.code==0){
                                val coin= checkInVideoReward[0].count
                                coinBalance+=coin
                                tvCoinBalance.text=coinBalance.toString()

                                // Only the header row carries signInReward, so the first row is
                                // removed only when it is that header.
                                if (mMyGetCoinAdapter.data[0].signInReward != null) {
                                    mMyGetCoinAdapter.data.removeAt(0)
                                    mMyGetCoinAdapter.notifyDataSetChanged()
                                }
                                analyticsLogger.logEvent("vivi_user_action", "free_rchrg", "get_coin", coin)

                            }


                        },  {}
                )
            }



        }

        // Both header and no-header paths end here with the list shown and the content state set.
        mMyGetCoinAdapter.setNewData(data)
        multiStateView.viewState = MultiStateView.VIEW_STATE_CONTENT
    }
}
