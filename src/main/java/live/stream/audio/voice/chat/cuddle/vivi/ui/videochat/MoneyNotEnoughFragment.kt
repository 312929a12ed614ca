/*
 * Shows a bottom-anchored dialog that offers one coin recharge when the user runs short of coins
 * in a video room, and runs the purchase for it. After the view is created, the product list is
 * read from remote config or a built-in JSON fallback, turned into ChargeDetail entries and sent
 * to PaymentHelper for store details. The query callback fills the two shared lists and binds only
 * the first entry. Tapping that entry starts the purchase, and the result code decides whether a
 * loading dialog, a toast, or a success dialog that closes this one is shown. PaymentHelper is
 * initialised in onCreateView, so it is ready before the query that starts from onViewCreated.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.videochat

import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import com.afollestad.materialdialogs.MaterialDialog
import com.google.gson.Gson
import fm.castbox.live.model.data.account.CoinProduct
import fm.castbox.live.model.data.account.CoinProductResult
import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.RemoteConfig
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseResultCode
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment
import live.stream.audio.voice.chat.cuddle.ui.coin.ChargeDetail
import live.stream.audio.voice.chat.cuddle.ui.coin.RechargedSuccessDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.textview.DeleteLineTextView
import live.stream.audio.voice.chat.cuddle.util.NumberFormatUtils
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrGone
import app.log.Logger

/**
 * Every injected field below is lateinit, so using one before injectFragment runs with a non-null
 * component throws UninitializedPropertyAccessException.
 */
class MoneyNotEnoughFragment : BaseDialogFragment() {

    @Inject
    lateinit var mPaymentHelper: PaymentHelper

    @Inject
    lateinit var mRootStore: AccountStore

    @Inject
    lateinit var mRemoteConfig: RemoteConfig

    @Inject
    lateinit var mLiveDataManager: LiveDataManager

    @Inject
    lateinit var castBoxEventLogger: AnalyticsReporter

    /**
     * Holds the single loading dialog shared by the tap handler and the purchase callback, so
     * either of them can dismiss it.
     */
    private var purchaseProgressDialog: MaterialDialog? = null

    /**
     * Filled only inside the store-details callback, and replaced as a whole there. Its first
     * entry is the one bound, and productList is kept in the same order.
     */
    val chargeDetailList = mutableListOf<ChargeDetail>()
    val productList = mutableListOf<CoinProduct>()
    /**
     * With a null component nothing is injected, and the lateinit fields stay unset.
     */
    override fun injectFragment(component: FragmentComponent?) {
        component?.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(0, R.style.CustomBottomEnterDialog)

        val args = arguments

        // An impression event is logged on every creation, including re-creation after a
        // configuration change.
        castBoxEventLogger.logEventWithDetail("video_recharge_imp", "", "video_recharge_imp")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    fun initView() {
        // The close button is wired before the products load, so the dialog can still be dismissed
        // if the query never calls back.
        requireView()!!.findViewById<ImageView>(R.id.ivDismiss).setOnClickListener {
            dismiss()
        }
        loadRechargeProducts()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // This runs before super inflates the layout, and so before onViewCreated starts
        // loadRechargeProducts, which needs the helper ready for queryDetails.
        mPaymentHelper.init(activity!!)
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)
        // The style is set again after showing, with the same value that onCreate uses.
        setStyle(0, R.style.CustomBottomEnterDialog)
    }

    fun loadRechargeProducts() {
        // The remote value is expected to be JSON shaped like CoinProductResult, with its offers
        // under the list_unfirst key.
        var rechargeInfos = mRemoteConfig.getString2("video_room_not_enough_coins_product")
        Logger.debug(
            "VIDEO_ROOM_NOT_ENOUGH_COINS_PRODUCT=%s",
            rechargeInfos
        )
        if (TextUtils.isEmpty(rechargeInfos)) {
            // The fallback holds exactly one product, so the dialog can still offer a recharge
            // when the remote value is empty.
            rechargeInfos = "{\"list_unfirst\":[{\"internal_product_id\":\"vivi.coin.1999\",\"products\":[{\"product_id\":\"vivi.a.iap.coin.1999\",\"device_type\":\"android\",\"price\":1999,\"raw_price\":2221,\"amount\":1539}],\"tag\":\"Popular\",\"img\":\"https://s3.media-host.example/.static/live/system/coins_p4.png\",\"tag_type\":2}]}"
        }
        if (!TextUtils.isEmpty(rechargeInfos)) {
            val coinProductData = Gson().fromJson(
                rechargeInfos,
                CoinProductResult::class.java
            )

            val oldProductList = coinProductData.listUnFirstProducts
            // With no offers there is nothing to show, so the dialog closes itself at once.
            if (oldProductList == null || oldProductList.isEmpty()) {
                dismiss()
                return
            }

            val tempList = oldProductList.map {
                // The "inapp" type and the true flag are the same for every offer. The store
                // product id and price come from the nested product, and the !! throws if an entry
                // has none.
                val purchaseInfo = PurchaseInfo(
                    it.product!!.product_id, it.product!!.price,
                    it.internal_product_id,
                    "inapp", true
                )
                ChargeDetail(it, purchaseInfo)
            }

            if (!tempList.isEmpty()) {
                // The callback indexes skuDetailsList by the position in tempList. It relies on
                // the results coming back in the same order and number as the PurchaseInfo list
                // sent.
                mPaymentHelper.queryDetails(tempList.map { it.purchaseInfo }) { skuDetailsList ->
                    tempList.forEachIndexed { index, chargeDetail ->
                        chargeDetail.queryResult = skuDetailsList[index]
                        // The currency and micros are copied onto the PurchaseInfo that is later
                        // passed to startRecharge, so the purchase carries the store's pricing.
                        chargeDetail.purchaseInfo.currencyCode = skuDetailsList[index].priceCurrencyCode
                        chargeDetail.purchaseInfo.priceAmountMicros = skuDetailsList[index].priceAmountMicros
                    }
                    chargeDetailList.run {
                        clear()
                        addAll(tempList)
                    }
                    productList.run {
                        clear()
                        addAll(oldProductList)
                    }
                    // Only the first offer is displayed, even when the config lists several.
                    bindPopularProduct(chargeDetailList!![0])
                }
            }
        }
    }

    fun bindPopularProduct(product: ChargeDetail) {
        // The callback may arrive after the view is destroyed. A missing view ends binding quietly
        // instead of throwing.
        val view = this.view?.findViewById<RelativeLayout>(R.id.rlPopular) ?: return
        // Tag type 1 switches the card to the blue discount style with white amount and old-price
        // text. It is also the only type that can show a struck-through old price below.
        if (product.product?.tagType == 1) {
            view.setBackgroundResource(R.drawable.shape_discount_product_bg_blue)
            requireView()!!.findViewById<TextView>(R.id.tvPopularAmount).setTextColor(
                Color.WHITE
            )
            requireView()!!.findViewById<DeleteLineTextView>(R.id.tvOldPrice).setTextColor(
                Color.WHITE
            )
        }
        view.setVisibleOrGone(true)
        requireView()!!.findViewById<TextView>(R.id.tvPopularAmount).text =
            product.product.product!!.amount.toString()
        val skuDetails = product?.queryResult
        val oldPriceText = skuDetails?.price
        var priceLong = 0F
        var sm = 1000000F
        val priceText =
            if (TextUtils.isEmpty(oldPriceText)) {
                priceLong = (product?.product?.product?.price ?: 0).toFloat()
                sm = 100F
                NumberFormat.getCurrencyInstance(Locale.US)
                    .format((product?.product?.product?.price ?: 0) / 100f)
            } else {
                // Otherwise the store text is shown as is, and its micros are scaled down. For
                // example, 19990000 / 1000000 gives 19.99.
                priceLong = product.purchaseInfo.priceAmountMicros.toFloat()
                sm = 1000000F
                oldPriceText
            }
        priceLong /= sm
        requireView()!!.findViewById<TextView>(R.id.tvPopularPrice).text = priceText
        // The tag is read from productList, not from the bound ChargeDetail. This holds only
        // because both lists start with the same offer.
        requireView()!!.findViewById<TextView>(R.id.tvPopularTag).text = productList!![0].tag
        requireView()!!.findViewById<TextView>(R.id.tvPopularTag).setVisibleOrGone(!TextUtils.isEmpty(productList!![0].tag))

        // A raw price of 0 means there is no reference price, which also avoids dividing by zero
        // below.
        if (product.product?.product!!.rawPrice == 0)
            requireView()!!.findViewById<TextView>(R.id.tvPopularDiscount).visibility = View.GONE
        else {
            // The discount percent is (1 - price / rawPrice) * 100. For example, price 800 and
            // rawPrice 1000 give 20, which is shown as "20%" with no decimals.
            val num =
                ((1 - (product.product?.product!!.price / (product.product?.product!!.rawPrice * 1.0))) * 100)
            // The discount label and old price are only set when the discount is above 1 percent.
            if (num > 1) {
                requireView()!!.findViewById<TextView>(R.id.tvPopularDiscount).visibility =
                    View.VISIBLE
                requireView()!!.findViewById<TextView>(R.id.tvPopularDiscount).text =
                    String.format(resources.getString(R.string.discount_off), String.format("%.0f", num) + "%")
                try {

                    requireView()!!.findViewById<DeleteLineTextView>(R.id.tvOldPrice).run {
                        if (product!!.product!!.tagType == 1 && priceLong > 0) {
                            visibility = View.VISIBLE
                            // The old price scales the shown price by rawPrice / price and is then
                            // rounded up to a whole unit. For example, 8.0 * 1000 / 800 gives
                            // 10.0, and 8.5 would become 9.
                            val oldPriceTextDouble =
                                Math.ceil(((priceLong * product.product!!.product!!.rawPrice) / product.product!!.product!!.price).toDouble())
                            val oldPriceText =
                                NumberFormatUtils.formatDecimal(BigDecimal(oldPriceTextDouble.toString()), 2)
                            text =
                                if (priceText != null) priceText.replace(
                                    "[\\d|,.*]+".toRegex(),
                                    oldPriceText.toString()
                                ) else ""

                        } else {
                            visibility = View.INVISIBLE
                        }
                    }
                } catch (e: Exception) {
                    // Any failure while building the old price hides only that view, and the rest
                    // of the card stays bound.
                    requireView()!!.findViewById<DeleteLineTextView>(R.id.tvOldPrice).visibility = View.INVISIBLE
                }
            }
        }

        requireView()!!.findViewById<ConstraintLayout>(R.id.clPopular).setOnClickListener {
            // The loading dialog appears before the purchase flow starts, and the result callback
            // later closes or locks it.
            showProgressDialog()
            startRecharge(product.purchaseInfo, product.product)
        }
    }

    private fun startRecharge(purchaseInfo: PurchaseInfo, product: CoinProduct) {
        Logger.debug("recharge: rechargeImpl")
        mPaymentHelper.onClickPurchase(
            purchaseInfo,
            "vivi_video_room_not_enough_coins_page"
        ) { code, msg ->
            Logger.debug("recharge: rechargeImpl -- $code $msg")
            when (code) {
                PurchaseResultCode.OK -> {
                    // On success, the account balance is refreshed through the store by
                    // subscribing to the dispatch with no handlers.
                    mRootStore.dispatch(LiveBalanceStateReducer.RefreshAction(mLiveDataManager)).subscribe()
                    purchaseProgressDialog?.dismiss()
                    val dialog = RechargedSuccessDialog.newInstance(product)
                    // Closing the success dialog through its callback also dismisses this
                    // fragment, so the user returns to the room.
                    dialog.purchaseCallBack = {
                        this@MoneyNotEnoughFragment.dismiss()
                    }
                    // The child fragment manager ties the success dialog to this fragment's
                    // lifecycle.
                    dialog.show(childFragmentManager, "recharged success")
                }

                PurchaseResultCode.CHECKING -> {
                    // While the purchase is checked, the loading dialog is kept or recreated and
                    // made non-cancelable, so the user cannot leave mid-check.
                    showProgressDialog()
                    purchaseProgressDialog?.setCancelable(false)
                    purchaseProgressDialog?.setCanceledOnTouchOutside(false)

                }
                PurchaseResultCode.FAILED -> {
                    purchaseProgressDialog?.dismiss()
                    ToastUtil.showResId(R.string.get_premium_purchase_failed)
                }

                PurchaseResultCode.CHECKING_ERROR -> {
                    purchaseProgressDialog?.dismiss()
                    ToastUtil.showResId(R.string.get_premium_now_failed)
                }
            }
        }
    }

    private fun showProgressDialog() {
        // The isShowing guard stops a second loading dialog from stacking when the tap and the
        // CHECKING result both ask for one.
        if (purchaseProgressDialog?.isShowing == true) return
        purchaseProgressDialog = LoadingDialog.LoadingDialogBuilder(context!!)
            .content(R.string.loading)
            .progress(true, 0)
            .build()
        purchaseProgressDialog?.show()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window: Window? = dialog.window
            window?.let {

                // The window spans the full width, wraps its height and sits at the bottom, to
                // match the bottom-enter style set in onCreate.
                val params: WindowManager.LayoutParams = it.attributes
                params.dimAmount = 0.0f // 取消窗口背景
                params.width = ViewGroup.LayoutParams.MATCH_PARENT
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT
                it.attributes = params
                it.setGravity(Gravity.BOTTOM)
            }
        }
    }

    override fun layoutResId() = R.layout.fragment_money_not_enough

    companion object {

        /**
         * The arguments bundle is empty, and the dialog reads nothing from it.
         */
        fun newInstance(): MoneyNotEnoughFragment {
            return MoneyNotEnoughFragment().apply {
                arguments = Bundle().apply {
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
