/*
 * Binds coin products into rows and runs a purchase from each row's price button. convert shows
 * the coin amount and a price. A tap that passes ClickThrottle and the isRecharge flag opens a
 * loading dialog and hands the item's PurchaseInfo to PaymentHelper. The result callback updates
 * that same dialog: success refreshes the balance through the store, shows a success dialog and
 * logs an event, while failures dismiss it and show a toast. The flag and the dialog field are
 * shared by all rows, so a tap in any row is ignored while a purchase is pending.
 */
package live.stream.audio.voice.chat.cuddle.ui.coin

import android.app.Activity
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.afollestad.materialdialogs.MaterialDialog
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import fm.castbox.live.model.data.account.CoinProduct
import java.text.NumberFormat
import java.util.Locale
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.data.store.AccountStore
import live.stream.audio.voice.chat.cuddle.data.store.firestore.LiveBalanceStateReducer
import live.stream.audio.voice.chat.cuddle.engine.iap.PaymentHelper
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseInfo
import live.stream.audio.voice.chat.cuddle.engine.iap.PurchaseResultCode
import live.stream.audio.voice.chat.cuddle.engine.live.LiveDataManager
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.ui.widget.dialog.LoadingDialog
import live.stream.audio.voice.chat.cuddle.util.ui2.ClickThrottle
import live.stream.audio.voice.chat.cuddle.util.ui.toast.ToastUtil

class MyLiveCoinAdapter @Inject constructor() : BaseQuickAdapter<ChargeDetail, BaseViewHolder>(R.layout.item_live_my_coin) {

    @Inject
    lateinit var mRootStore: AccountStore

    @Inject
    lateinit var mClickUtil: ClickThrottle

    @Inject
    lateinit var mLiveDataManager: LiveDataManager

    @Inject
    lateinit var mEventLogger: AnalyticsReporter

    /**
     * Not injected, so it must be assigned before any recharge tap, since reading an unset
     * lateinit throws.
     */
    lateinit var mPaymentHelper: PaymentHelper

    /**
     * One dialog shared by every row and reused across the callback's result codes.
     */
    private var mPurchaseProgressDialog: MaterialDialog? = null

    // Set while a purchase is in progress so a second tap does not start another one
    private var isRecharge = false

    protected override fun convert(holder: BaseViewHolder, item: ChargeDetail) {
        holder.itemView.findViewById<TextView>(R.id.coin).text = item.product.product?.amount.toString()
        holder.itemView.findViewById<TextView>(R.id.reward).visibility = View.GONE
        // The bundleProduct price text is used as it is when non-empty; otherwise the product
        // price is treated as cents, e.g. 499 becomes 4.99 and shows as "$4.99", and a missing
        // price shows "$0.00".
        var price = item.bundleProduct?.price
        if (TextUtils.isEmpty(price)) {
            val currencyFormat = NumberFormat.getCurrencyInstance(Locale.US)
            price = currencyFormat.format((item.product.product?.price ?: 0) / 100f)
        }

        holder.itemView.findViewById<TextView>(R.id.recharge).text = price
        holder.itemView.findViewById<TextView>(R.id.recharge).setOnClickListener {
            // The throttle limits rapid taps, and the flag blocks a new purchase while one is
            // pending.
            if (mClickUtil.tryAcquire() && isRecharge.not()) {
                isRecharge = true
                showPruchaseProgressDialog()
                rechargeImpl(item.iap, item.product)
            }
        }
    }

    /**
     * Returns true with no context, the Activity's isFinishing for an Activity, and false for any
     * other context; the callback uses it to drop results for a closing screen.
     */
    private fun isFinished(): Boolean {
        mContext?.let {
            if (it is Activity) {
                return it.isFinishing
            }
            return false
        } ?: return true
    }

    private fun showPruchaseProgressDialog() {
        // Keeps the existing dialog when it is visible, so the CHECKING result does not stack a
        // second one over the dialog opened on tap.
        if (mPurchaseProgressDialog?.isShowing == true) {
            return
        }
        mPurchaseProgressDialog = LoadingDialog.LoadingDialogBuilder(mContext)
                .content(R.string.loading)
                .progress(true, 0)
                .build()
        mPurchaseProgressDialog?.show()
    }

    private fun rechargeImpl(info: PurchaseInfo, product: CoinProduct) {
        timber.log.Timber.d("recharge: rechargeImpl")
        // Every branch except CHECKING clears isRecharge, so the next tap can start a purchase.
        mPaymentHelper.onClickPurchase(info, "lv_gift") { code, message ->
            if (isFinished()) {
                return@onClickPurchase
            }
            timber.log.Timber.d("recharge: rechargeImpl -- $code $message")
            when (code) {
                PurchaseResultCode.OK -> {
                    // Subscribing starts the balance refresh; its emissions are ignored.
                    mRootStore.dispatch(LiveBalanceStateReducer.RefreshAction(mLiveDataManager)).subscribe()
                    mPurchaseProgressDialog?.dismiss()
                    val dialog = RechargedSuccessDialog.newInstance(product)
                    // Requires the adapter's context to be a FragmentActivity, or the cast throws.
                    dialog.show((mContext as FragmentActivity).supportFragmentManager, "recharged success")
                    mEventLogger.logEvent("lv_rchrg", product.internal_product_id)
                    isRecharge = false
                }
                // Keeps the loading dialog up and non-cancelable while the purchase is checked,
                // leaving isRecharge set.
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
            }
        }
    }
}
