/*
 * Binds a multi-type list of coin offers into rows and starts in-app coin purchases when a product
 * row is clicked. convert sends each CoinEntity, by its type, to the product, sign-in reward
 * header or footer binder. A product click must pass the click throttle and the isRecharge flag.
 * It then shows a progress dialog and hands the purchase to mPaymentHelper, whose callback closes
 * the dialog, reports the result, refreshes the balance store and may remove the bought row. The
 * click handler and that callback share isRecharge and mPurchaseProgressDialog, so new purchase
 * clicks are ignored while one is pending.
 */
package live.stream.audio.voice.chat.cuddle.vivi.ui.getcoin

import android.app.Activity
import android.graphics.Color
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fm.castbox.live.model.data.account.CoinProduct
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject
import app.log.Logger
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.firebase.SignInReward
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseResultCode
import live.stream.audio.voice.chat.cuddle.engine.iap.QueryResult
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.ui.coin.ChargeDetail
import live.stream.audio.voice.chat.cuddle.ui.coin.RechargedSuccessDialog
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil
import live.stream.audio.voice.chat.cuddle.vivi.ui.binding.setVisibleOrInvisible

class GetCoinAdapter @Inject constructor() :
        BaseQuickAdapter<CoinEntity, BaseViewHolder>(null) {

    @Inject
    lateinit var mRootStore: AccountStore

    @Inject
    lateinit var mClickUtil : ClickThrottle

    @Inject
    lateinit var mLiveDataManager: LiveDataManager

    @Inject
    lateinit var mCastBoxEventLogger: AnalyticsReporter

    @Inject
    lateinit var mEventLogger: AnalyticsReporter

    /**
     * Not injected, so it must be assigned before any product row is clicked; otherwise reading
     * this lateinit property throws.
     */
    lateinit var mPaymentHelper: PaymentHelper

    /**
     * Holds the single progress dialog shared by the click handler and the purchase callback; it
     * is replaced only when no dialog is showing.
     */
    private var mPurchaseProgressDialog: MaterialDialog? = null

    /**
     * Set when a purchase starts and cleared only on OK, FAILED or CHECKING_ERROR results, so
     * clicks made while a purchase is pending are dropped.
     */
    private var isRecharge = false

    var source: String = ""

    /**
     * Optional: the header click checks isInitialized first, so leaving this unset makes header
     * clicks do nothing.
     */
    lateinit var headClick: () -> Unit

    init {
        // item types: 1 = coin product, 2 = sign-in reward header, 3 = footer
        multiTypeDelegate = GetCoinAdapterMultiTypeDelegate()
        multiTypeDelegate.registerItemType(1, R.layout.item_get_coin).registerItemType(
                2, R.layout.item_get_coin
        ).registerItemType(3, R.layout.item_footer_get_coin)
    }

    /**
     * Null holders and null items are skipped, and types other than 1, 2 and 3 bind nothing; types
     * 1 and 2 require chargeDetail and signInReward to be non-null, or the !! throws.
     */
    override fun convert(helper: BaseViewHolder?, item: CoinEntity?) {
        if (helper == null) {
            return
        }
        if (item != null) {
            when (item.type) {
                2 -> {
                    convertCoinHeader(helper, item.signInReward!!)
                }
                3 -> {
                    convertCoinFooter(helper)
                }
                1 -> {
                    convertCoinItem(helper, item.chargeDetail!!)
                }
            }
        }
    }

    private fun convertCoinItem(helper: BaseViewHolder, chargeDetail: ChargeDetail) {

        val count = helper.itemView.findViewById<TextView>(R.id.tvCoinAmount)
        count.text = chargeDetail.coinProduct.product?.amount.toString()


        val queryResult: QueryResult? = chargeDetail.queryResult
        // Prefers the store's localized price; an empty or missing one falls back to the product
        // price read as cents, e.g. 499 becomes 4.99 and is formatted as "$4.99" in US currency,
        // while a null price formats as "$0.00".
        var localizedPrice = queryResult?.price
        if (TextUtils.isEmpty(localizedPrice)) {
            val format = NumberFormat.getCurrencyInstance(Locale.US)
            localizedPrice =
                    format.format((chargeDetail.coinProduct.product?.price?.toFloat()
                            ?: 0f).div(100f))
        }

        val coinProduct = chargeDetail.coinProduct

        val iv_type = helper.itemView.findViewById<ImageView>(R.id.iv_type)

        // The tag icon only occupies its space for tagType 1 or 2; any other value makes it
        // invisible but keeps the layout size.
        setVisibleOrInvisible(
                iv_type, coinProduct.tagType == 1 || coinProduct.tagType == 2
        )


        // tagType 1 gets the special-offer styling and flash image, and all other values reset
        // every styled view, because recycled holders keep whatever styling the previous row set.
        if (coinProduct.tagType == 1) {
            helper.itemView.findViewById<ImageView>(R.id.iv_coin_flash).visibility = View.VISIBLE
            helper.itemView.findViewById<ImageView>(R.id.iv_type)
                    .setImageResource(R.drawable.ic_special_off)
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_get_coin_iap).setBackgroundDrawable(
                    helper.itemView.context!!.resources.getDrawable(R.drawable.bg_item_get_coin_special))
            helper.itemView.findViewById<ImageView>(R.id.iv_coin_flash).visibility = View.VISIBLE
            helper.itemView.findViewById<TextView>(R.id.tvPrice)
                    .setTextColor(Color.parseColor("#FE62A7"))
            helper.itemView.findViewById<TextView>(R.id.tvPrice)
                    .setBackgroundResource(R.drawable.shape_video_chat_coin_white)
        } else {
            helper.itemView.findViewById<TextView>(R.id.tvPrice).setTextColor(Color.WHITE)
            helper.itemView.findViewById<TextView>(R.id.tvPrice)
                    .setBackgroundResource(R.drawable.shape_videochat_follow)
            if (coinProduct.tagType == 2) {
                helper.itemView.findViewById<ImageView>(R.id.iv_type)
                        .setImageResource(R.drawable.ic_popular)
            }
            helper.itemView.findViewById<RelativeLayout>(R.id.rl_get_coin_iap).setBackgroundDrawable(
                    helper.itemView.context!!.resources.getDrawable(R.drawable.bg_item_get_coin))
            helper.itemView.findViewById<ImageView>(R.id.iv_coin_flash).visibility = View.GONE
        }

        helper.itemView.findViewById<TextView>(R.id.tvPrice).text =
                localizedPrice
        helper.itemView.findViewById<TextView>(R.id.tvDiscount).text =
                coinProduct.product?.priceOffValue()


        // A new listener is set on every bind, so each click captures this row's chargeDetail and
        // product rather than the ones from an earlier binding.
        helper.itemView.setOnClickListener {

            if (!mClickUtil.tryAcquire() || isRecharge) {
                return@setOnClickListener
            }
            isRecharge = true
            showPruchaseProgressDialog()
            // Only tagType 1 rows pass their adapter position, which lets the success branch
            // remove that one-off offer; -1 means nothing is removed.
            rechargeImpl(
                    chargeDetail.purchaseInfo, coinProduct,
                    if (coinProduct.tagType == 1)
                        helper.adapterPosition
                    else
                        -1
            )
        }


    }

    private fun convertCoinHeader(helper: BaseViewHolder, signInReward: SignInReward) {

        // The header always shows the free label as its price, with the reward count as the
        // amount.
        helper.setText(live.stream.video.vivi.chat.R.id.tvPrice, mContext.resources.getString(R.string.free))
                .setText(live.stream.video.vivi.chat.R.id.tvCoinAmount, signInReward.count.toString())
        helper.itemView.setOnClickListener {
            if (this::headClick.isInitialized) {
                headClick.invoke()
            }
        }

    }

    private fun convertCoinFooter(helper: BaseViewHolder) {
        helper.itemView.setOnClickListener(GetCoinFooterClickListener)
    }

    private fun isFinished(): Boolean {
        // A null context counts as finished, and a non-Activity context never does, so callbacks
        // continue in that case.
        if (mContext == null) {
            return true
        }
        return if (mContext is Activity) {
            (mContext as Activity).isFinishing
        } else
            false
    }

    private fun showPruchaseProgressDialog() {
        // Reuses a dialog that is already showing, so a CHECKING result after the click does not
        // stack a second dialog.
        if (mPurchaseProgressDialog?.isShowing == true) {
            return
        }

        mPurchaseProgressDialog = LoadingDialog.LoadingDialogBuilder(mContext)
                .content(R.string.loading).progress(true, 0).build()
        mPurchaseProgressDialog?.show()

    }

    private fun rechargeImpl(
            purchaseInfo: PurchaseInfo,
            coinProduct: CoinProduct,
            position: Int
    ) {
        Logger.log("recharge: rechargeImpl")
        // The callback may run after the screen closes; isFinished stops it from touching dialogs
        // or the context in that case.
        mPaymentHelper.onClickPurchase(purchaseInfo, "lv_gift") { code, msg ->
            if (isFinished()) {
                return@onClickPurchase
            }
            Logger.log("recharge: rechargeImpl -- $code $msg")
            when (code) {
                PurchaseResultCode.OK -> {

                    // subscribe() is what triggers the balance refresh; its result is not observed
                    // here.
                    mRootStore.dispatch(LiveBalanceStateReducer.RefreshAction(mLiveDataManager))
                            .subscribe()

                    mPurchaseProgressDialog?.dismiss()

                    val successDialog = RechargedSuccessDialog.newInstance(coinProduct)

                    // Assumes mContext is a FragmentActivity; any other context makes this cast
                    // throw.
                    successDialog.show(
                            (mContext as FragmentActivity)
                                    .supportFragmentManager,
                            "recharged success"
                    )
                    mEventLogger.logEvent("lv_rchrg", coinProduct.internal_product_id)

                    isRecharge = false

                    val cost = coinProduct.product?.amount?.toLong() ?: 0L
                    mCastBoxEventLogger.logTimedEvent(
                            "vivi_user_action",
                            "rchrg", mRootStore.account.uid.toString(), cost
                    )
                    // The bounds check guards against the list having shrunk since the click, so a
                    // stale position beyond the data is ignored.
                    if(position !=-1 && position < data.size)
                    {
                        data.removeAt(position)
                        notifyItemRemoved(position)
                    }
                }
                // Verification is still pending, so the dialog is made non-cancelable and
                // isRecharge stays set until a later OK, FAILED or CHECKING_ERROR result clears
                // it.
                PurchaseResultCode.CHECKING -> {
                    showPruchaseProgressDialog()
                    mPurchaseProgressDialog?.setCancelable(false)
                    mPurchaseProgressDialog?.setCanceledOnTouchOutside(false)
                }
                PurchaseResultCode.FAILED -> {
                    mPurchaseProgressDialog?.dismiss()
                    ToastUtil.showResId(R.string.get_premium_purchase_failed)
                    isRecharge = false
                }
                PurchaseResultCode.CHECKING_ERROR -> {
                    mPurchaseProgressDialog?.dismiss()
                    ToastUtil.showResId(R.string.get_premium_now_failed)
                    isRecharge = false
                }
                else -> {
                }
            }
        }
    }

}
