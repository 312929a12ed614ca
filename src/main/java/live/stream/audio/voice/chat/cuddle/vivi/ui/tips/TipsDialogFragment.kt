/*
 * Shows a centered modal tip whose title, picture and button text depend on the tips_type
 * argument, and for the insufficient-coins case offers a one-tap coin purchase. newInstance stores
 * the arguments, and the lazy properties read them; onViewCreated then calls updateTitle, which
 * fills the views and wires the OK button. For insufficient coins, loadRecommendProducts parses a
 * product from remote config and asks PaymentHelper for store prices. It stores the result in
 * chargeDetailList, which the OK click passes to rechargeImpl. PaymentHelper is initialized in
 * onCreateView, before any query or purchase, and dismissal runs dissMissCallback once whether it
 * goes through dismiss() or onDismiss alone.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.tips

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import fm.castbox.live.model.data.account.CoinProduct
import fm.castbox.live.model.data.account.ViViProduct
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.adjust.AdjustEventLogger
import live.stream.audio.voice.chat.cuddle.engine.deeplink.Navigator
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseResultCode
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.ui.coin.ChargeDetail
import live.stream.audio.voice.chat.cuddle.ui.coin.RechargedSuccessDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.ui2.ScreenUtil
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrGone

class TipsDialogFragment : BaseDialogFragment() {


    @Inject
    lateinit var remoteConfig: RemoteConfig

    @Inject
    lateinit var liveDataManager: LiveDataManager

    @Inject
    lateinit var rootStore: AccountStore

    @Inject
    lateinit var paymentHelper: PaymentHelper

    @Inject
    lateinit var adjustEventLogger: AdjustEventLogger

    /**
     * Optional; every use is guarded by isInitialized, so callers need not set it.
     */
    lateinit var dissMissCallback: () -> Unit

    val type: String? by lazy {
        arguments?.getString("tips_type")
    }

    val userName: String? by lazy {
        // The default applies only when the key is absent: newInstance(type) omits user_name so
        // "this user" is used, while newInstance(type, userName) always stores the given name.
        arguments?.getString("user_name", "this user")
    }

    val chargeCoins: String? by lazy {
        // Neither newInstance puts charge_coin or coin_balance, so with these factories they read
        // as "120" and "50".
        arguments?.getString("charge_coin", "120")
    }

    val coinBalance: String? by lazy {
        arguments?.getString("coin_balance", "50")
    }
    /**
     * Built by showLoadingDialog and reused while it is showing; every purchase result except
     * CHECKING dismisses it.
     */
    private var mPurchaseProgressDialog: MaterialDialog? = null
    /**
     * Only read in onResume; nothing in this class sets it to true, so the dialog stays not
     * cancelable.
     */
    private var outsideClick: Boolean = false
    /**
     * Set by dismiss() so the onDismiss that follows skips a second callback call; onDismiss
     * resets it to false.
     */
    private var dismissCallbackDone: Boolean = false
    lateinit var onOkClickCallback: () -> Unit

    /** Sets onOkClickCallback; the screens that show a tip call it by this name. */
    @JvmName("onOkClick")
    fun setOnOkClickCallback(callback: () -> Unit) {
        onOkClickCallback = callback
    }

    /**
     * Never reassigned in this class, so it stays 0 and the product price line appears only when
     * ab_group from remote config is 0, which is also its default.
     */
    var showGroup = 0L
        private set
    var chargeDetailList: MutableList<ChargeDetail> = mutableListOf()
        private set
    var productList = mutableListOf<ViViProduct>()
        private set
    /**
     * Read once on first use; later remote config changes do not affect this instance.
     */
    val abGroup: Long by lazy {
        remoteConfig.getLong("ab_group", 0)
    }

    override fun injectFragment(component: FragmentComponent?) {
        component?.inject(this)
    }

    override fun layoutResId(): Int {
        return R.layout.fragment_tips_dialog
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        // Applied on every resume, so the back key and outside touches follow outsideClick.
        isCancelable = outsideClick
    }

    companion object {

        /**
         * type should be a TipsType name; updateTitle compares it with those names, and any other
         * string leaves the layout's default texts and image.
         */
        fun newInstance(type: String, userName: String): TipsDialogFragment {

            val f = TipsDialogFragment()
            val bundle = Bundle()
            bundle.putString("tips_type", type)
            bundle.putString("user_name", userName)
            f.arguments = bundle
            return f
        }

        fun newInstance(type: String): TipsDialogFragment {

            val f = TipsDialogFragment()
            val bundle = Bundle()
            bundle.putString("tips_type", type)
            f.arguments = bundle
            return f
        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // activity!! throws if the fragment is not attached; init must run before updateTitle
        // queries prices or the OK click starts a purchase.
        paymentHelper.init(activity!!)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        updateTitle()
    }

    /**
     * Called once from onViewCreated; a null or unmatched type skips every branch but the OK
     * button is still wired below.
     */
    fun updateTitle() {
        when (type) {
            TipsType.TIPS_CANCEL.name -> {
                requireView().findViewById<TextView>(R.id.tvTitle)?.text = getString(R.string.tips_cancel)

            }
            TipsType.TIPS_REJECT.name -> {
                requireView().findViewById<TextView>(R.id.tvTitle)?.text =getString(R.string.tips_reject)
            }
            TipsType.TIPS_TIME_OUT.name -> {
                requireView().findViewById<TextView>(R.id.tvTitle)?.text =getString(R.string.tips_time_out)
            }
            TipsType.TIPS_OFFLINE.name -> {
                requireView().findViewById<TextView>(R.id.tvTitle)?.apply {
                    text = resources.getString(R.string.video_leave_tips)
                }
                requireView().findViewById<ImageView>(R.id.ivTips)?.apply {
                    setImageResource(R.drawable.ic_video_leave)
                }
            }

            TipsType.TIPS_USER_NOT_AVAILABLE.name -> {
                requireView().findViewById<TextView>(R.id.tvTitle)?.apply {
                    // userName fills the resource's format placeholder; a null name would be
                    // rendered as "null".
                    text = String.format(resources.getString(R.string.user_not_available), userName)
                }
                requireView().findViewById<ImageView>(R.id.ivTips)?.apply {
                    setImageResource(R.drawable.ic_video_unavaliable)
                }
            }
            TipsType.TIPS_BLOCK.name -> {
                requireView().findViewById<TextView>(R.id.tvTitle)?.apply {
                    text = String.format(resources.getString(R.string.tips_block))
                }
                requireView().findViewById<ImageView>(R.id.ivTips)?.apply {
                    setImageResource(R.drawable.ic_video_block)
                }
                requireView().findViewById<TextView>(R.id.btnOk)?.apply {
                    text = resources.getString(R.string.ok_understand)
                }
            }
            TipsType.TIPS_NOT_ENOUGH_MONEY.name -> {
                requireView().findViewById<TextView>(R.id.tvTitle)?.apply {
                    text = String.format(resources.getString(R.string.have_coin), coinBalance)
                }
                // setCompoundDrawables uses the bounds as given, so they are set by hand; a left
                // edge of 3 makes the drawn width minimumWidth minus 3.
                val drawable = resources.getDrawable(R.drawable.live_my_coin)
                drawable.setBounds(3, 0, drawable.minimumWidth, drawable.minimumHeight)
                requireView().findViewById<TextView>(R.id.tvSecond).text = chargeCoins
                requireView().findViewById<TextView>(R.id.tvTitle)
                        ?.setCompoundDrawables(null, null, drawable, null)
                requireView().findViewById<TextView>(R.id.btnOk)?.apply {
                    text = resources.getString(R.string.video_continue)
                }

                // A null session state counts as not yet recharged, so the recommended product is
                // loaded in that case too.
                if (!isFirstRecharged()) {
                    loadRecommendProducts()
                }
                adjustEventLogger.trackEvent("ADJUST_EVENT_TOKEN")
                ViViAnalytics.logEvent("vivi_first_show_call_insufficient_coin_imp", null, "")
            }

        }

        // The external callback runs first for every type, before any purchase or dismissal.
        requireView().findViewById<LinearLayout>(R.id.llOk).setOnClickListener {
            if (::onOkClickCallback.isInitialized) {
                onOkClickCallback.invoke()
            }
            when (type) {
                TipsType.TIPS_NOT_ENOUGH_MONEY.name -> {
                    if (isFirstRecharged().not()) {
                        // If the price query has not returned yet, or remote config gave no
                        // product, the list is empty and the click falls through to the wallet.
                        if (chargeDetailList.isNotEmpty()) {
                            showLoadingDialog()
                            // Only the first entry is used; loadRecommendProducts puts exactly one
                            // there.
                            val product = chargeDetailList[0]
                            rechargeImpl(product.purchaseInfo, product.product)
                            // Returning keeps the tip open during the purchase; it is closed later
                            // from the success dialog's callback.
                            return@setOnClickListener
                        }
                    }
                    Navigator.openViviWallet("video")
                    dismiss()
                }
                else -> {
                    dismiss()
                }

            }

        }


    }

    /**
     * Both a missing session state and a null flag yield false.
     */
    fun isFirstRecharged() = rootStore.sessionState.state?.firstRecharged
            ?: false

    fun loadRecommendProducts() {
        var json = remoteConfig.getString2("private_call_insufficient_product")
        timber.log.Timber.d("PRIVATE_CALL_INSUFFICIENT_PRODUCT=%s", json)
        // An empty config value loads nothing, so chargeDetailList stays empty and OK opens the
        // wallet.
        if (!TextUtils.isEmpty(json)) {
            val data = Gson().fromJson(json, ViViProduct::class.java)
            data?.let {
                // The !! calls throw if the JSON lacks the product or its nested product object.
                val charge = it.product!!
                val productId = charge.product!!.product_id
                val price = charge.product!!.price
                val internalProductId = charge.internal_product_id
                val productInfo = PurchaseInfo(productId, price, internalProductId, "inapp", true)
                val detail = ChargeDetail(charge, productInfo)
                val products = listOf(detail)
                // Results are read by the same index as products, so the callback expects at least
                // one result per requested item.
                paymentHelper.queryDetails(products.map { it.purchaseInfo }) { result ->
                    products.forEachIndexed { index, p ->
                        p.queryResult = result[index]
                        // Replaces the config price with the store's micros amount for the
                        // purchase that follows.
                        p.purchaseInfo.price = result[index].priceAmountMicros
                        p.purchaseInfo.currencyCode = result[index].priceCurrencyCode
                    }
                    // The lists are replaced, not appended, so repeated loads still leave a single
                    // entry.
                    chargeDetailList.clear()
                    chargeDetailList.addAll(products)
                    productList.clear()
                    productList.add(it)

                    // The lists are filled for every group; only the visible price label depends
                    // on the group check.
                    if (abGroup == showGroup) {
                        initCoinProductUI(chargeDetailList[0])
                    }
                }


            }
        }
    }


    fun initCoinProductUI(it: ChargeDetail) {
        // Example: amount 120 and no store price with a config price of 199 gives "120
        // coins/$1.99", since the config price is read as cents.
        val purchaseText = StringBuilder().append(StringBuilder().append(it.product.product?.amount).append(" coins/").toString())
        val price = if (TextUtils.isEmpty(it.queryResult?.price)) {
            val format = NumberFormat.getCurrencyInstance(Locale.US)
            format.format((it.product.product?.price ?: 0) / 100f)
        } else {
            it.queryResult?.price
        }
        purchaseText.append(price)
        // view is used rather than requireView because this may run from the price callback after
        // the view is gone, in which case nothing is updated.
        view?.findViewById<TextView>(R.id.btnOk)?.textSize = 22f
        view?.findViewById<TextView>(R.id.tvCoinProduct)?.setVisibleOrGone(true)
        view?.findViewById<TextView>(R.id.tvCoinProduct)?.text = purchaseText.toString()
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        window?.let {
            window.setBackgroundDrawableResource(R.drawable.shape_permission_dialog_bg)
            val params = window.attributes
            // On a 1080 px wide screen the dialog is 864 px wide.
            params.width = (ScreenUtil.getScreenWidth(context) * 0.8f).toInt()
            params.height = WindowManager.LayoutParams.WRAP_CONTENT
            //设置属性
            window.attributes = params
            window.setGravity(Gravity.CENTER)
        }
    }

    private fun rechargeImpl(product: PurchaseInfo, item: CoinProduct) {
        timber.log.Timber.d("recharge: rechargeImpl")
        // The string is passed to PaymentHelper as the purchase source label.
        paymentHelper.onClickPurchase(product, "vivi_call_insufficient_coin_alert") { code, msg ->
            timber.log.Timber.d("recharge: rechargeImpl -- $code $msg")
            when (code) {
                PurchaseResultCode.OK -> {
                    // Triggers a balance refresh through the store reducer; the result is not
                    // observed here.
                    rootStore.dispatch(LiveBalanceStateReducer.RefreshAction(liveDataManager)).subscribe()
                    mPurchaseProgressDialog?.dismiss()
                    // The success dialog is a child of this fragment; its purchaseCallBack closes
                    // this tip through dismiss(), which also runs dissMissCallback.
                    RechargedSuccessDialog.newInstance(item).apply {
                        purchaseCallBack = {
                            this@TipsDialogFragment.dismiss()
                        }
                    }.show(childFragmentManager, "recharged success")
                }
                PurchaseResultCode.CHECKING -> {
                    // The loader may already be showing from the OK click, in which case
                    // showLoadingDialog keeps it; it is then locked so it cannot be closed while
                    // verification runs.
                    showLoadingDialog()
                    mPurchaseProgressDialog?.setCancelable(false)
                    mPurchaseProgressDialog?.setCanceledOnTouchOutside(false)
                }
                PurchaseResultCode.FAILED -> {
                    mPurchaseProgressDialog?.dismiss()
                    ToastUtil.showResId(R.string.get_premium_purchase_failed)
                }
                PurchaseResultCode.CHECKING_ERROR -> {
                    mPurchaseProgressDialog?.dismiss()
                    ToastUtil.showResId(R.string.get_premium_now_failed)
                }
            }
        }
    }

    private fun showLoadingDialog() {
        // Prevents stacking a second loader; context!! throws if the fragment is detached.
        if (mPurchaseProgressDialog?.isShowing == true) return
        mPurchaseProgressDialog = LoadingDialog.LoadingDialogBuilder(context!!).content(R.string.loading)
                .progress(true, 0)
                .build()
        mPurchaseProgressDialog?.show()
    }

    override fun dismiss() {
        // The callback runs before super.dismiss, while the fragment is still attached.
        if (::dissMissCallback.isInitialized) {
            dissMissCallback.invoke()
        }
        dismissCallbackDone = true
        super.dismiss()
    }

    override fun onDismiss(dialog: DialogInterface) {
        timber.log.Timber.d("-----onDismiss")
        // Covers closes that bypass this dismiss(), so the callback still runs exactly once per
        // close.
        if (!dismissCallbackDone && ::dissMissCallback.isInitialized) {
            dissMissCallback.invoke()
        }
        dismissCallbackDone = false
        super.onDismiss(dialog)

    }
}
