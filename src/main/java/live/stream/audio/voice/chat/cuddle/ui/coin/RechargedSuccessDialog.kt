/*
 * Shows a recharge-success dialog for one CoinProduct. newInstance puts the product into the
 * arguments under "data", onCreate reads it back, and onViewCreated shows the amount as "+amount"
 * and logs two analytics events. Tapping the button dismisses the dialog and then runs
 * purchaseCallBack if it is set.
 */
package live.stream.audio.voice.chat.cuddle.ui.coin

import android.os.Bundle
import android.view.View
import android.widget.TextView
import fm.castbox.live.model.data.account.CoinProduct
import javax.inject.Inject
import live.stream.audio.voice.chat.cuddle.R
import live.stream.audio.voice.chat.cuddle.engine.logger.AnalyticsReporter
import live.stream.audio.voice.chat.cuddle.injection.component.FragmentComponent
import live.stream.audio.voice.chat.cuddle.ui.base.BaseDialogFragment

class RechargedSuccessDialog : BaseDialogFragment(), View.OnClickListener {

    @Inject
    lateinit var mEventLogger: AnalyticsReporter

    /**
     * Filled only in onCreate. It is lateinit, so reading it before onCreate throws.
     */
    private lateinit var mCoinProduct: CoinProduct

    var purchaseCallBack: (() -> Unit)? = null

    override fun injectFragment(component: FragmentComponent) {
        component.inject(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both !! throw when the fragment was built without newInstance or without a "data"
        // parcelable.
        mCoinProduct = arguments!!.getParcelable<CoinProduct>("data")!!
    }

    override fun layoutResId(): Int {
        return R.layout.dialog_live_recharged_success
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        requireView().findViewById<TextView>(R.id.btn).setOnClickListener(this)
        // This block runs only when product and its amount are both non-null. Otherwise nothing is
        // logged and count keeps its layout text. For example, amount 100 is logged as 100 via
        // toLong and shown as "+100".
        mCoinProduct.product?.amount?.apply {
            val params = HashMap<String, Any>()
            params["virtual_currency_name"] = this
            mEventLogger.logTimedEventWithParams("earn_virtual_currency", "coin", "", this.toLong(), params)

            mEventLogger.logTimedEvent("vivi_user_action", "rchrg", mCoinProduct.product?.product_id, this.toLong())
            requireView().findViewById<TextView>(R.id.count).text = "+$this"
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == live.stream.video.vivi.chat.R.id.btn) {
            // The callback runs after dismiss has been requested, not while the dialog is still
            // open.
            dismiss()
            purchaseCallBack?.invoke()
        }
    }

    companion object {
        /**
         * This is the only shown path that supplies the "data" argument that onCreate requires.
         */
        fun newInstance(data: CoinProduct): RechargedSuccessDialog {
            val RechargedSuccessDialog = RechargedSuccessDialog()
            val args = Bundle()
            args.putParcelable("data", data)
            RechargedSuccessDialog.arguments = args
            return RechargedSuccessDialog
        }
    }

}
